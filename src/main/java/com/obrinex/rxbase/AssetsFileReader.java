/*
 * Once the first activity is created, reads two JSON config files from the app's assets on an IO
 * thread. Each file is parsed into a JSONObject and published on the main thread under a fixed key
 * through Rx.publish. The two pipelines run independently. init has to run before the first
 * onCreated event, since that stream replays nothing.
 */
package com.obrinex.rxbase;

import android.annotation.SuppressLint;

import com.obrinex.utils.AssetsUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

@SuppressLint("CheckResult")
public class AssetsFileReader {

    private static final String TAG = "AssetsFileReader";

    private static final String SMART_PREFERENCE = "smart_preference";

    static void init() {
        ActivityCallback.onCreated
                .observeOn(Schedulers.io())
                .take(1)
                .map(activity -> AssetsUtils.getAllFileData(activity, "app_config.json"))
                .concatMap(jsonString -> Observable.fromCallable(() -> new JSONObject(jsonString)))
                .onErrorResumeNext(Observable.empty())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adSdkConfigJson -> {
                    Rx.publish("app_config_json", TAG, adSdkConfigJson);
                }, e -> {
                    // Only errors raised after onErrorResumeNext, such as one thrown inside
                    // Rx.publish, arrive here. Rethrowing them wrapped sends them to RxJava's
                    // global error handler.
                    throw new OnErrorNotImplementedException(e);
                });

        ActivityCallback.onCreated
                .observeOn(Schedulers.io())
                .take(1)
                .map(activity -> AssetsUtils.getAllFileData(activity, "default_storage_config.json"))
                .concatMap(jsonString -> Observable.fromCallable(() -> new JSONObject(jsonString)))
                .onErrorResumeNext(Observable.empty())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(defaultConfigJson -> {
                    Rx.publish("default_storage_config_json", TAG, defaultConfigJson);
                }, e -> {
                    throw new OnErrorNotImplementedException(e);
                });
    }
}
