package com.ad.wrapper;

import java.util.Map;

import rx.functions.Action1;

/**
 * Stateless consumer of a String-to-String map. One instance serves all subscriptions.
 */
final class StaticMapAction implements Action1<Map<String, String>> {

    private static final StaticMapAction instance = new StaticMapAction();

    private StaticMapAction() {

    }

    public static Action1<Map<String, String>> create() {
        return instance;
    }

    @Override
    public void call(Map<String, String> map) {
        Banner._lambda$static$195(map);
    }

}
