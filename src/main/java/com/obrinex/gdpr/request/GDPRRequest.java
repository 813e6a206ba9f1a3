package com.obrinex.gdpr.request;

import io.reactivex.subjects.PublishSubject;

/**
 * The subject is an interface constant, so every implementation publishes to one stream.
 */
public interface GDPRRequest {
    /** Each set of policy parameters the server answers with. */
    PublishSubject<GDPRParams> arrivalOfParameters = PublishSubject.create();

    /** Asks the server for the policy parameters. */
    void request();
}
