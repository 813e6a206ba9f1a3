/*
 * Builds the GDPR handler graph once and hands out its facade. build pushes the key JSON and the
 * activity subject into init, and the static subscription takes only the first pair. It wires four
 * PublishSubjects through a zip, so the handler is created and initialised only after the
 * presenter, support parameters, preference storage and request handler all exist. The last two
 * need a real Activity, so they wait for the activity subject's first value. The facade is stored
 * in handler, where build blocks until it appears.
 */
package com.obrinex.gdpr;

import android.app.Activity;
import android.util.Pair;

import com.obrinex.gdpr.preference.GDPRPreferenceApi;
import com.obrinex.gdpr.preference.GDPRPreferenceStorage;
import com.obrinex.gdpr.request.GDPRRequest;
import com.obrinex.gdpr.request.RequestData;
import com.obrinex.gdpr.request.ServerGDPRRequester;
import com.obrinex.gdpr.support.SupportParameters;
import com.obrinex.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.Locale;

import org.json.JSONObject;

final class Builder {
    private static final String TAG = "eco-gdpr-buildHandler";
    /**
     * BehaviorSubject replays the latest facade, so later build calls return it without
     * rebuilding.
     */
    private static BehaviorSubject<GDPRFacade> handler = BehaviorSubject.create();
    private static BehaviorSubject<Pair<BehaviorSubject<Activity>, JSONObject>> init =
            BehaviorSubject.create();

    static{
        // take(1) limits creation to the first pair; pairs from later build calls are ignored.
        init.take(1)
                .doOnNext(pair ->
                        createObjects(pair.first, pair.second)
                ).subscribe();
    }

    private static void createObjects(BehaviorSubject<Activity> activity, JSONObject keyJson){
        PublishSubject<GDPRPreferenceApi> preferenceStorageObservable = PublishSubject.create();
        PublishSubject<SupportParameters> supportParameters = PublishSubject.create();
        PublishSubject<Presenter> presenter = PublishSubject.create();
        PublishSubject<GDPRRequest> gdprRequest = PublishSubject.create();
        // The zip is subscribed before any subject emits because PublishSubject does not replay;
        // moving the onNext calls above it would lose their values, and the zip would never fire.
        Observable.zip
                (
                        preferenceStorageObservable,
                        supportParameters,
                        presenter,
                        gdprRequest,
                        (pref, sup, pres, request) -> {
                            return createGDPRHandler(pref, sup, pres, request);
                        }
                )
                .take(1)
                .doOnNext(gdpr -> gdpr.init()
                )
                .map(gdpr -> GDPRFacade.getInstance(gdpr))
                .subscribe(facade -> handler.onNext(facade));

        presenter.onNext(createPresenter(activity));
        supportParameters.onNext(createSupportParameters(keyJson));

        // If the subject already holds an activity this runs at once; otherwise the zip, and every
        // waiting build call, stays blocked until one arrives.
        activity.take(1)
                .doOnNext(currentActivity -> preferenceStorageObservable.onNext(createGDPRPreferenceStorage(currentActivity)))
                .doOnNext(currentActivity -> gdprRequest.onNext(createGDPRRequestHandler(currentActivity, keyJson)))
                .subscribe(currentActivity -> Logger.v("", ""));
    }

    private static GDPRPreferenceApi createGDPRPreferenceStorage(Activity activity) {
        return new GDPRPreferenceStorage(activity);
    }

    private static GDPRRequest createGDPRRequestHandler(Activity activity, JSONObject keyJson) {
        RequestData parameters = new RequestData(keyJson, Builder.getLanguage(activity));
        return new ServerGDPRRequester(parameters);
    }

    private static Presenter createPresenter(BehaviorSubject<Activity> activity){
        return new Presenter(activity);
    }

    private static SupportParameters createSupportParameters(JSONObject keyJson) {
        return new SupportParameters(keyJson);
    }

    private static GDPRHandler createGDPRHandler
            (
                    GDPRPreferenceApi preferenceStorage,
                    SupportParameters parameters,
                    Presenter presenter,
                    GDPRRequest gdprRequest
            )
    {
        return new GDPRHandler(preferenceStorage, parameters, presenter, gdprRequest);
    }

    /**
     * Blocks the calling thread in blockingFirst until a facade exists; synchronized queues
     * concurrent callers behind the first.
     */
    synchronized GDPRFacade build(JSONObject keysJson, BehaviorSubject<Activity> activity){
        init.onNext(Pair.create(activity, keysJson));
        return handler.blockingFirst();
    }



    /**
     * Takes the first two characters of the locale string and upper-cases them, so en_US gives EN.
     */
    private static String getLanguage(Activity activity){
        Locale curLocale = activity.getResources().getConfiguration().locale;
        // make sure it has only 2 characters
        return curLocale.toString().substring(0, 2).toUpperCase();
    }
}
