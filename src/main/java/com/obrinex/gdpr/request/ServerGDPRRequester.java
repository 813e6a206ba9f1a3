/*
 * Fetches GDPR parameters from the server with RxJava, validates and parses them, and pushes the
 * result to arrivalOfParameters. Two subjects drive the fetches: request triggers only the first
 * one, and resetPolicyRequest carries each retry URL. errorHandling picks the retry. An HTTP error
 * on the main domain moves to the reserve domain once. Any other failure, including parse errors,
 * retries the main domain after 10 seconds. Because both subscriptions are made in the
 * constructor, request() may be called any time after construction.
 */
package com.obrinex.gdpr.request;

import android.annotation.SuppressLint;

import com.obrinex.rxbase.exceptions.EcoParametersParsingException;
import com.obrinex.utils.DictionaryUtils;
import com.obrinex.utils.Logger;
import com.mirorix.rest.HttpException;
import com.mirorix.rest.HttpRequester;
import com.mirorix.rest.Response;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@SuppressLint("CheckResult")
public final class ServerGDPRRequester implements GDPRRequest {

    private final static String TAG = "eco-gdpr-request";

    private final RequestData requestData;
    private PublishSubject<String> resetPolicyRequest = PublishSubject.create();
    /**
     * Raw subject used only as a trigger; the emitted value is ignored.
     */
    private PublishSubject request = PublishSubject.create();

    public ServerGDPRRequester(RequestData parameters) {
        requestData = parameters;

        // take(1) means only the first request() call starts a fetch, 3 seconds later on an io
        // thread. Later calls to request() do nothing.
        request.take(1)
            .observeOn(Schedulers.io())
            .delay(3, TimeUnit.SECONDS)
            .throttleFirst(10, TimeUnit.SECONDS)
            .subscribe(r ->
                resetGDPRParamsObservable(requestData.getMainPrivacyDomain())
            );

        // Every URL pushed here by errorHandling starts a new fetch on an io thread. Non-HTTP
        // failures therefore keep repeating every 10 seconds until an attempt succeeds.
        resetPolicyRequest
            .observeOn(Schedulers.io())
            .doOnNext(url -> Logger.v(TAG, "Reset request to policy with url= " + url))
            .subscribe(this::resetGDPRParamsObservable);
    }

    @Override
    public void request() {
        request.onNext("");
    }

    private void resetGDPRParamsObservable(String url) {
        // Each attempt builds a fresh HttpRequester. getData runs inside map on the calling io
        // thread, so a network failure becomes an error in this Single.
        Single.just(new HttpRequester())
            .map(requester -> requester.create(GDPRApi.class))
            .map(api -> api.getData(
                url,
                requestData.getLanguage(),
                requestData.getPublicApiKey())
            )
            .flatMap(this::responseToParams)
            .doOnSuccess(arrivalOfParameters::onNext)
            .subscribe(
                    succ -> {},
                    error -> errorHandling(url, error)
            );
    }

    /**
     * Example: if the main domain returns an HTTP error, the reserve domain is tried once; if the
     * reserve also returns an HTTP error, nothing is retried. A timeout or parse error starts
     * Observable.timer, which retries the main domain after 10 seconds.
     */
    private void errorHandling(String url, Throwable e) {
        Logger.e(TAG, "errorHandling", e);
        if(e instanceof HttpException) {
            if(url.equals(requestData.getMainPrivacyDomain())) {
                resetPolicyRequest.onNext(requestData.getReservePrivacyDomain());
            }
        } else {
            Observable.timer(10, TimeUnit.SECONDS)
            .subscribe(tick -> resetPolicyRequest.onNext(requestData.getMainPrivacyDomain()));
        }
    }

    private Single<GDPRParams> responseToParams(Response response) {

        // body().bytes() runs when the Single is built inside flatMap, so a read error skips the
        // onErrorResumeNext below and reaches errorHandling unwrapped. The text is decoded with
        // the platform default charset.
        return Single.just(response.body().bytes())
            .map(byteArray -> new String(byteArray))
            .doOnSuccess(params -> Logger.v(TAG,"Response with gdpr params : " + params))
            .map(JSONObject::new)
            .map(json -> DictionaryUtils.toMap(json))
            .map(this::buildParameters)
            .doOnError(th -> Logger.e(TAG, th.getMessage()))
            .onErrorResumeNext((Throwable th) -> Single.error(
                new EcoParametersParsingException(th.getMessage(), "gdpr_params_response")
            ));
    }

    /**
     * Validation runs first so a response with missing keys fails with a message listing them.
     * onErrorResumeNext then wraps that RuntimeException in EcoParametersParsingException.
     */
    private GDPRParams buildParameters(Map<String, Object> responseMap) {
        ParametersBuilder parametersBuilder = new ParametersBuilder();
        parametersBuilder.validateParameters(responseMap);
        return parametersBuilder.build(responseMap);
    }
}
