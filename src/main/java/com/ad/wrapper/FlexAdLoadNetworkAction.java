/*
 * Action1 that holds the AdInstance given to lambdaFactory$, creating a new object on each factory
 * call. Every close event or retry tick calls FlexAd.loadFlexNetwork with that instance.
 */
package com.ad.wrapper;

import rx.functions.Action1;

final class FlexAdLoadNetworkAction implements Action1 {
    private final AdInstance adInstance;

    private FlexAdLoadNetworkAction(AdInstance adInstance) {
        this.adInstance = adInstance;
    }

    public static Action1 lambdaFactory$(AdInstance adInstance) {
        return new FlexAdLoadNetworkAction(adInstance);
    }

    @Override
    public void call(Object obj) {
        FlexAd.loadFlexNetwork(this.adInstance, obj);
    }
}
