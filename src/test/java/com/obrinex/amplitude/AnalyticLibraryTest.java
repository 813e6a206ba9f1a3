/*
 * Seeds saved session data, starts the program, and checks the session counters Analytic reports.
 * It then drives Analytic's logger and user properties and reads back what the Amplitude SDK wrote
 * to its local database. Events gain the session and day numbers as strings, revenue keeps
 * product, price and quantity, chained property calls end in one identify, and clearing properties
 * leads to a second one.
 */
package com.obrinex.amplitude;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obrinex.analytics.Analytic;
import com.obrinex.analytics.SessionInfoApi;
import com.obrinex.analytics.UserPropertiesApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;

/** The framework's Analytic as the started program serves it. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticLibraryTest {
    private final Host host = new Host();

    /** What the Amplitude SDK stored in a table of its database (events or identifys). */
    private static List<JSONObject> amplitude(String table) {
        // Returns an empty list while the database file is absent; rows come in id order, so index
        // 0 is the oldest.
        File db = RuntimeEnvironment.getApplication().getDatabasePath("com.amplitude.api");
        List<JSONObject> rows = new ArrayList<>();
        if (!db.exists()) {
            return rows;
        }
        try (SQLiteDatabase d = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = d.rawQuery("SELECT event FROM " + table + " ORDER BY id", null)) {
            while (c.moveToNext()) {
                rows.add(new JSONObject(c.getString(0)));
            }
        } catch (Exception e) {
            // not created yet
        }
        return rows;
    }

    private static JSONObject amplitudeEvent(String type) {
        // Gives the first stored event of that type, or null, so callers can poll for it.
        return amplitude("events").stream().filter(e -> type.equals(e.optString("event_type"))).findFirst().orElse(null);
    }

    private void until(BooleanSupplier done) {
        // Waits up to 50 steps but never fails by itself, so the assertions after each call report
        // a timeout.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) host.waitFor(0.2);
    }

    @Test
    public void libraryCallsReachAmplitudeWithTheSessionCounters() throws Exception {
        // Four sessions so far, three of them on a past day: today's first one restarts the day count.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_install", Context.MODE_PRIVATE).edit()
                .putString("analytic_json", "{\"first_launch\":false,\"today\":\"1|0|2000\",\"modified_version\":\"1.3.1\","
                        + "\"sessions\":[{\"analytic\":\"SessionManager\",\"session_number\":4,\"session_day_number\":3}]}")
                .commit();
        // No privacy server and so no consent screen: Amplitude starts with the game's first screen alone.
        host.start();

        SessionInfoApi sessions = Analytic.getSessionInfo();
        // The counter must reach 5, one past the seeded session_number of 4.
        until(() -> sessions.getSessionNumber() == 5);
        assertEquals(1, sessions.getSessionDayNumber());
        long duration = sessions.getSessionDuration();
        // Only a plausible range is checked, since the session has just begun.
        assertTrue(String.valueOf(duration), duration >= 0 && duration < 60);

        // A value JSON cannot hold loses that one event, not the ones after it.
        Map<String, Object> ratio = new HashMap<>();
        ratio.put("ratio", Float.NaN);
        Analytic.getLogger().logEvent("level_ratio", ratio);
        Map<String, Object> params = new HashMap<>();
        params.put("score", 3);
        Analytic.getLogger().logEvent("level_done", params);
        // A TreeMap copied from an immutable map checks that map types other than HashMap are
        // accepted.
        Analytic.getLogger().logEvent("shop_open", new TreeMap<>(Map.of("tab", "gems")));
        Analytic.getLogger().logRevenue("gem_pack", 1.5f, 2);
        UserPropertiesApi properties = Analytic.getUserProperties();
        // level is set to 1, setOnce 9 leaves the key already set, and add 2 makes it 3; append a
        // then prepend b gives [b, a]; name is set once and then unset, so the first $set holds
        // just level and items.
        properties.set("level", 1).setOnce("level", 9).setOnce("name", "n").add("level", 2)
                .append("items", "a").prepend("items", "b").unset("name").apply();
        // level_ratio is not awaited, because the NaN event is the one expected to be lost.
        until(() -> amplitudeEvent("level_done") != null && amplitudeEvent("revenue_amount") != null && amplitudeEvent("shop_open") != null);
        JSONObject level = amplitudeEvent("level_done").getJSONObject("event_properties");
        assertEquals(3, level.getInt("score"));
        // The session counters are attached as strings, not numbers.
        assertEquals("5", level.getString("session_number"));
        assertEquals("1", level.getString("session_day_number"));
        assertEquals("gems", amplitudeEvent("shop_open").getJSONObject("event_properties").getString("tab"));
        // The NaN event must not have crashed any thread, and the whole log becomes the failure
        // message.
        assertFalse(host.log(), host.log().contains("crash on"));
        JSONObject revenue = amplitudeEvent("revenue_amount").getJSONObject("event_properties");
        assertEquals("gem_pack", revenue.getString("$productId"));
        assertEquals(1.5, revenue.getDouble("$price"), 1e-6);
        assertEquals(2, revenue.getInt("$quantity"));

        properties.clearUserProperties();
        properties.set("vip", true).apply();
        // After clearUserProperties, the next apply gives a second identify whose user properties
        // hold only $set vip true.
        until(() -> amplitude("identifys").size() == 2);
        List<JSONObject> identifies = amplitude("identifys");
        JSONObject first = identifies.get(0).getJSONObject("user_properties").getJSONObject("$set");
        assertEquals(first.toString(), 2, first.length());
        assertEquals(3, first.getInt("level"));
        assertEquals("[\"b\",\"a\"]", first.getJSONArray("items").toString());
        assertEquals("{\"$set\":{\"vip\":true}}", identifies.get(1).getJSONObject("user_properties").toString());
    }
}
