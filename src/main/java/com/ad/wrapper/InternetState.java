/*
 * Tracks internet availability by combining connectivity broadcasts with an external check. The
 * receiver is registered on each activity start, and on the constructing context immediately, then
 * unregistered on each stop. Each broadcast maps the active network to a local code and feeds
 * internetStateChanged. After throttling and de-duplication, that publishes "internet_check" with
 * a listener whose callbacks push true or false into the behaviour subject read by getState.
 */
package com.ad.wrapper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mirorix.events.InternetConnectionListener;
import com.obrinex.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class InternetState {
	/**
	 * Static and shared, so every instance reuses one upstream subscription per lifecycle channel.
	 */
	private static Observable<Activity> onStop = Rx.subscribeToLifecycle("activity_on_stop").share();
	private static Observable<Activity> onStarted = Rx.subscribeToLifecycle("activity_on_start").share();

	private static String TAG = "eco-sad-internet-state";

	/**
	 * Local codes assigned in getConnectivityStatus, not Android's network type constants.
	 */
	private static final int TYPE_NOT_CONNECTED = 0;

	private static final int TYPE_WIFI = 1;
	private static final int TYPE_MOBILE = 2;

	private final BroadcastReceiver receiver;

	private PublishSubject<Integer> internetStateChanged = PublishSubject.create();
	/**
	 * Starts true, so getState reports connected until a check fails.
	 */
	private BehaviorSubject<Boolean> internetStateBehaviourSubject = BehaviorSubject.create(true);

	public BehaviorSubject<Boolean> getInternetStateBehaviour() {
		return internetStateBehaviourSubject;
	}

	private InternetConnectionStateListener stateListener = state -> internetStateChanged.onNext(state);

	private InternetConnectionListener internetConnectionListener = new InternetConnectionListener() {
		@Override
		public void onInternetConnectionSucceeded() {
			internetStateBehaviourSubject.onNext(true);
		}

		@Override
		public void onInternetConnectionNotEstablished() {
			internetStateBehaviourSubject.onNext(false);
		}
	};

	public InternetState(Context context) {
		Map<String, Object> params = new HashMap<>();
		params.put("url", "");
		params.put("listener", internetConnectionListener);

		// throttleLast keeps the last code per 500 ms window and distinctUntilChanged drops
		// repeats: wifi then mobile within one window yields one check, and a later wifi-to-wifi
		// broadcast yields none. The code itself is not sent; each check reuses the same params.
		internetStateChanged
				.throttleLast(500, TimeUnit.MILLISECONDS)
				.distinctUntilChanged()
				.doOnNext(state -> Rx.publish("internet_check", TAG, "value", "single", "map", params))
				.subscribe();

		internetStateBehaviourSubject
				.doOnNext(b -> Logger.d(TAG, "state changed:" + b.toString()))
				.subscribe();

		// Runs one check at construction without waiting for a broadcast.
		Rx.publish("internet_check", TAG, "value", "single", "map", params);

		Logger.d(TAG, " registerReceiver(context):" + Thread.currentThread());

		onStop
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(c -> unregisterReceiver(c))
				.subscribe(x -> Logger.d(TAG, "unregisterReceiver:" + Thread.currentThread()), e -> Logger.d(TAG, "unregisterReceiver error:" + Thread.currentThread()));

		// The constructing context is emitted once right away so the receiver is registered
		// without a start event; takeUntil drops it if a start arrives first. The cast requires
		// that context to be an Activity, or construction throws ClassCastException.
		onStarted .mergeWith(Observable.just((Activity) context).takeUntil(onStarted))
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(c -> registerReceiver(c))
				.subscribe(x -> Logger.d(TAG, "registerReceiver:" + Thread.currentThread()), e -> Logger.d(TAG, "registerReceiver error:" + Thread.currentThread()));

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				notifyConnectionStateChanged(getConnectivityStatus(context));
			}

			// No active network, or any type other than Wi-Fi or mobile, yields
			// TYPE_NOT_CONNECTED.
			private int getConnectivityStatus(Context context) {
				int conn = TYPE_NOT_CONNECTED;
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
				if (activeNetwork != null) {
					if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
						conn = TYPE_WIFI;
					} else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
						conn = TYPE_MOBILE;
					}
				}
				return conn;
			}
		};
	}

	private void notifyConnectionStateChanged(int state) {
		stateListener.onConnectionStateChanged(state);
	}

	private void registerReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(receiver, filter);
	}

	private void unregisterReceiver(Context context) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	interface InternetConnectionStateListener {
		void onConnectionStateChanged(int state);
	}

	/**
	 * Reflects the latest check outcome, not the raw broadcast type.
	 */
	public boolean getState() {
		return internetStateBehaviourSubject.getValue();
	}
}
