package com.ad.wrapper;

import rx.functions.Action1;

/**
 * Stateless consumer of the init JSON string, which passes it to Banner.
 */
final class InitStringAction implements Action1<String> {

    private static final InitStringAction instance = new InitStringAction();

    private InitStringAction() {

    }

    public static Action1<String> create() {
        return instance;
    }

    @Override
    public void call(String amJsonParams) {
        Banner.publishBannerEvent(amJsonParams);
    }

}
