package com.obrinex.analytics;

/**
 * Session counters handed out by {@link Analytic#getSessionInfo()}.
 */
public interface SessionInfoApi {
    int getSessionNumber();

    /**
     * An int like the session number; the duration below is a long.
     */
    int getSessionDayNumber();

    /**
     * Seconds since the current session started.
     */
    long getSessionDuration();
}
