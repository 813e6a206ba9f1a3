package com.obrinex.utils.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.location.Location;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app and place facts that the analytics read from the device. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    @Test
    @Config(qualifiers = "fr")
    public void appNameIsReadInEnglishAndTheAppKeepsItsLanguage() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("Counter Attack Terror", AppInfo.getAppName(app));
        assertEquals("fr", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void aPlaceWithoutAddressFailsWithIOException() {
        // Open water: the geocoder finds no address.
        Location location = new Location("gps");
        location.setLatitude(0);
        location.setLongitude(-30);
        assertThrows(IOException.class, () -> GeoInfo.getCountryCode(RuntimeEnvironment.getApplication(), location));
    }
}
