/*
 * Creates one static obrinex AmplitudeAdapter instance when this Wrapper subclass loads.
 */
package com.ad.amplitude;

import com.ad.wrapper.Wrapper;

public class AmplitudeAdapter extends Wrapper {

    private static com.obrinex.amplitude.AmplitudeAdapter amplitudeAdapter = new com.obrinex.amplitude.AmplitudeAdapter();
}
