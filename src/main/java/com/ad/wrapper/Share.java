package com.ad.wrapper;

/**
 * Loaded from Wrapper's static block like GDPR; the code gives it no job yet.
 */
class Share {

    /**
     * Kept empty; calling it only makes sure the class is loaded and initialised.
     */
    static void init() {

    }
}
