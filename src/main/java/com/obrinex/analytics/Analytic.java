package com.obrinex.analytics;

import android.app.Activity;

import com.obrinex.rxbase.Wrapper;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of the analytics modules. Loading it starts the logger client (and with it the session
 * manager) once, and hands the library's parts out through their interfaces.
 */
public class Analytic extends Wrapper {
    /**
     * Each session start, with the current activity; a late subscriber still gets the latest one.
     */
    protected static final BehaviorSubject<Activity> newSession = BehaviorSubject.create();
    /**
     * Each move to the background.
     */
    protected static final PublishSubject<Activity> appHide = PublishSubject.create();

    /**
     * Static initializers run in this order on first use of the class, so activity and keysJson
     * are read as they stand at that moment.
     */
    private static final PolicyHandler policyHandler = new PolicyHandler(activity, keysJson);
    private static final LoggerClient loggerClient = new LoggerClient();
    private static final UserProperties userProperties = new UserProperties();
    /**
     * Created after the logger client.
     */
    private static final SessionManager sessionManager = new SessionManager();

    protected static PolicyHandler getPolicyHandler() {
        return policyHandler;
    }

    /**
     * Package-private, so only this package reaches the activity subject.
     */
    static BehaviorSubject<Activity> getActivity() {
        return activity;
    }

    /**
     * Returns the same instance on every call.
     */
    public static LoggerApi getLogger() {
        return loggerClient;
    }

    public static UserPropertiesApi getUserProperties() {
        return userProperties;
    }

    public static SessionInfoApi getSessionInfo() {
        return sessionManager;
    }
}
