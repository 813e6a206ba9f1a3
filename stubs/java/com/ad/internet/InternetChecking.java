/*
 * Small working replacement for the SDK's internet checking module: it answers each
 * internet_check by checking the device's connectivity (an empty url means the device's own
 * state; otherwise the url must also answer) and calls the listener back.
 */
package com.ad.internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ad.wrapper.Rx;
import com.ad.wrapper.Wrapper;
import com.mirorix.events.InternetConnectionListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InternetChecking extends Wrapper {

    public InternetChecking() {
        Rx.subscribe("internet_check")
                .concatMap(e -> {
                    Map<?, ?> params = (Map<?, ?>) e.get("map");
                    String url = (String) params.get("url");
                    InternetConnectionListener listener = (InternetConnectionListener) params.get("listener");
                    boolean device = deviceConnected();
                    return Observable.fromCallable(() -> device && (url == null || url.isEmpty() || answers(url)))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnNext(ok -> {
                                if (ok) listener.onInternetConnectionSucceeded();
                                else listener.onInternetConnectionNotEstablished();
                            });
                })
                .subscribe();
    }

    private boolean deviceConnected() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private static boolean answers(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setRequestMethod("HEAD");
            return connection.getResponseCode() > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
