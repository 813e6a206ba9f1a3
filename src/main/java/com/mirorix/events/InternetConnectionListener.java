package com.mirorix.events;

/**
 * Answer to an "internet_check" request.
 */
public interface InternetConnectionListener {

    void onInternetConnectionSucceeded();

    /**
     * Called instead of the success callback.
     */
    void onInternetConnectionNotEstablished();
}
