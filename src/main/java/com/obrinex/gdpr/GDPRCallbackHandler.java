/*
 * Relays policy events from the Rx message bus to PolicyListener callbacks. The constructor
 * forwards the bus topics into static subjects shared by every instance. subscribeEvent merges six
 * per-listener streams, each pairing a subject with the listener and invoking its matching
 * callback. Because the subjects replay, a listener added late still hears about earlier events.
 * The map of disposables lets a listener be re-registered or removed.
 */
package com.obrinex.gdpr;

import android.util.Pair;

import com.obrinex.rxbase.Rx;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.HashMap;
import java.util.Map;

final class GDPRCallbackHandler {

    private static String TAG = "eco-gdpr-callback";
    /**
     * ReplaySubject keeps every accepted type, so each new listener receives the whole history;
     * the other subjects replay only their latest value.
     */
    private static ReplaySubject<String> policyAccepted = ReplaySubject.create();
    private static BehaviorSubject<String> policyError = BehaviorSubject.create();
    private static BehaviorSubject<String> policyRevoked = BehaviorSubject.create();

    /**
     * Ready and shown carry no payload from the bus; true only marks that the event happened.
     */
    private static BehaviorSubject<Boolean> policyReady = BehaviorSubject.create();
    private static BehaviorSubject<Boolean> policyShown = BehaviorSubject.create();

    /**
     * Keyed by the listener's equals and hashCode, holding the merged subscription for each
     * listener.
     */
    Map<PolicyListener, Disposable> subscribedListeners = new HashMap<>();

    GDPRCallbackHandler() {

        // Accepted types from both topics end up in one subject, so listeners see them alike; each
        // constructed instance adds its own forwarding subscriptions to the shared subjects.
        Observable.merge(
                Rx.subscribe("policy_accepted", String.class),
                Rx.subscribe("non_eu_policy_accepted", String.class)
        ).doOnNext(type -> {
            policyAccepted.onNext(type);
        }).subscribe();

        Rx.subscribe("policy_error", String.class)
                .doOnNext(
                        type -> {
                            policyError.onNext(type);
                        }
                )
                .subscribe();

        Rx.subscribe("policy_revoked", String.class)
                .doOnNext(
                        type -> {
                            policyRevoked.onNext(type);
                        }
                )
                .subscribe();

        Rx.subscribe("policy_ready")
                .doOnNext(
                        type -> {
                            policyReady.onNext(true);
                        }
                )
                .subscribe();

        Rx.subscribe("policy_shown")
                .doOnNext(
                        type -> {
                            policyShown.onNext(true);
                        }
                )
                .subscribe();
    }

    /**
     * Registering the same listener again replaces its map entry and disposes the earlier
     * subscription, so each event reaches it once.
     */
    void subscribeEvent(PolicyListener policyListener) {
        // Subscribing at once replays stored events: if base and register were accepted earlier
        // and an error was posted, the listener gets onPolicyAccepted("base"),
        // onPolicyAccepted("register") and onPolicyError right here.
        Disposable previous = subscribedListeners.put(
                policyListener,
                Observable.mergeArray(
                        basePolicyAccepted(policyListener),
                        registerPolicyAccepted(policyListener),
                        policyError(policyListener),
                        policyRevoked(policyListener),
                        policyReady(policyListener),
                        policyShown(policyListener)
                ).subscribe());
        if (previous != null) {
            previous.dispose();
        }
    }

    /**
     * Disposes the subscription and drops the entry from the map. A listener that was never
     * subscribed causes a NullPointerException here.
     */
    public void unsubscribeEvent(PolicyListener policyListener) {
        subscribedListeners.remove(policyListener).dispose();
    }

    private Observable<Pair<String, PolicyListener>> basePolicyAccepted(PolicyListener policyListener) {
        // combineLatest with a one-item just emits once per subject value, so the callback runs
        // for each accepted event; the filter passes only the type base.
        return Observable.combineLatest
                (
                        policyAccepted.filter(x -> x.equals("base")),
                        Observable.just(policyListener),
                        (event, listener) -> Pair.create(event, listener)
                )
                .doOnNext(eventAndListener -> {
                    eventAndListener.second.onPolicyAccepted(eventAndListener.first);
                });


    }

    /**
     * Same pattern as basePolicyAccepted for the type register; accepted types other than base and
     * register reach no callback.
     */
    private Observable<Pair<String, PolicyListener>> registerPolicyAccepted(PolicyListener policyListener) {
        return Observable.combineLatest
                (
                        policyAccepted.filter(x -> x.equals("register")),
                        Observable.just(policyListener),
                        (event, listener) -> Pair.create(event, listener)
                )
                .doOnNext(eventAndListener -> {
                    eventAndListener.second.onPolicyAccepted(eventAndListener.first);
                });
    }

    private Observable<Pair<String, PolicyListener>> policyError(PolicyListener policyListener) {
        // Replays only the latest error type, so a listener added after two errors is told only
        // about the second.
        return Observable.combineLatest
                (
                        policyError,
                        Observable.just(policyListener),
                        (event, listener) -> Pair.create(event, listener)
                )
                .doOnNext(eventAndListener -> {
                    eventAndListener.second.onPolicyError(eventAndListener.first);
                });
    }

    private Observable<Pair<String, PolicyListener>> policyRevoked(PolicyListener policyListener) {
        return Observable.combineLatest
                (
                        policyRevoked,
                        Observable.just(policyListener),
                        (event, listener) -> Pair.create(event, listener)
                )
                .doOnNext(eventAndListener -> {
                    eventAndListener.second.onPolicyRevoked(eventAndListener.first);
                });
    }

    private Observable<PolicyListener> policyReady(PolicyListener policyListener) {
        // The combiner drops the boolean and returns the listener, so onPolicyReady runs once per
        // ready event, and once on subscription if one has already happened.
        return Observable.combineLatest
                (
                        policyReady,
                        Observable.just(policyListener),
                        (event, listener) -> listener
                )
                .doOnNext(listener -> {
                    listener.onPolicyReady();
                });
    }

    private Observable<PolicyListener> policyShown(PolicyListener policyListener) {
        // Same as policyReady, for the shown event and onPolicyShown.
        return Observable.combineLatest
                (
                        policyShown,
                        Observable.just(policyListener),
                        (event, listener) -> listener
                )
                .doOnNext(listener -> {
                    listener.onPolicyShown();
                });
    }
}
