package com.obrinex.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static wrapper over SharedPreferences, where each environment names a separate preferences file.
 * Reads never throw and fall back to the default; writes use apply, so they are asynchronous.
 */
public class PreferenceStorage {
    static List<PreferenceStorageListener> sharedPreferencesListeners = new ArrayList<>();
    /**
     * Keeps the wrapper lambda for each listener and environment so removeListener can unregister
     * the same instance. One entry per listener and environment, so adding the same listener twice
     * to one environment overwrites the first wrapper and it can no longer be unregistered.
     */
    static Map<Pair<PreferenceStorageListener, String>, SharedPreferences.OnSharedPreferenceChangeListener> changeListeners = new HashMap<>();

    public static String CROSSPROMO_FS_ENVIRONMENT = "crosspromo_fs_environment";
    public static String DEFAULT_ENVIRONMENT = "default_environment";

    /**
     * Registers a callback to be invoked when a change happens to a preference.
     *
     * @param context  Context
     * @param listener {@link PreferenceStorageListener} Interface
     */
    public static void addListener(Context context, String environment, PreferenceStorageListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(environment, Context.MODE_PRIVATE);
        // A new wrapper is built per call, and the store only keeps its registered listeners
        // weakly, so this map's strong reference is what keeps the callback alive.
        SharedPreferences.OnSharedPreferenceChangeListener sharedListener = (sharedPreferences, key) -> PreferenceStorage.notifyPreferenceChange(listener, sharedPreferences, key);
        changeListeners.put(Pair.create(listener, environment), sharedListener);
        prefs.registerOnSharedPreferenceChangeListener(sharedListener);
        sharedPreferencesListeners.add(listener);
    }

    static void notifyPreferenceChange(PreferenceStorageListener listener, SharedPreferences sharedPreferences, String key) {
        listener.onPreferenceChange(key);
    }

    /**
     * Unregisters a previous callback.
     *
     * @param context  Context
     * @param listener {@link PreferenceStorageListener} Your listener to be removed
     */
    public static void removeListener(Context context, String environment, PreferenceStorageListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(environment, Context.MODE_PRIVATE);
        // The listener must be removed with the same environment it was added with; with a
        // different one nothing is unregistered.
        prefs.unregisterOnSharedPreferenceChangeListener(changeListeners.remove(Pair.create(listener, environment)));
        sharedPreferencesListeners.remove(listener);
    }

    /**
     * Get Boolean preference for given key
     *
     * @param context Context
     * @param key     Preference Key
     * @return value Stored value. False if not found or the key is invalid
     */
    public static boolean getBoolean(Context context, String environment, String key) {
        return PreferenceStorage.getBoolean(context, environment, key, false, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String environment, String key, boolean defaultValue) {
        return PreferenceStorage.getBoolean(context, environment, key, defaultValue, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String environment, String key, int mode) {
        return PreferenceStorage.getBoolean(context, environment, key, false, mode);
    }

    /**
     * Any failure, such as a value stored under this key with another type, is swallowed and the
     * default is returned.
     */
    public static boolean getBoolean(Context context, String environment, String key, boolean defaultValue, int mode) {
        boolean result = defaultValue;
        try {
            SharedPreferences prefs = context.getSharedPreferences(environment, mode);
            result = prefs.getBoolean(key, defaultValue);
        } catch (Exception err) {
        }
        return result;
    }

    /**
     * Put and apply a Boolean value to given key
     *
     * @param context Context
     * @param key     Preference Key
     * @param value   Update value
     */
    public static void putBoolean(Context context, String environment, String key, boolean value) {
        PreferenceStorage.putBoolean(context, environment, key, value, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String environment, String key, boolean value, int mode) {
        SharedPreferences prefs = context.getSharedPreferences(environment, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        // apply writes memory at once and disk in the background, so a read right after sees the
        // new value.
        editor.apply();
    }

    /**
     * Get Integer preference for given key
     *
     * @param context Context
     * @param key     Preference Key
     * @return value Stored value. 0 if not found or the key is invalid
     */
    public static int getInt(Context context, String environment, String key) {
        return PreferenceStorage.getInt(context, environment, key, 0, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String environment, String key, int defaultValue) {
        return PreferenceStorage.getInt(context, environment, key, defaultValue, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String environment, String key, int defaultValue, int mode) {
        int result = defaultValue;
        try {
            SharedPreferences prefs = context.getSharedPreferences(environment, mode);
            result = prefs.getInt(key, defaultValue);
        } catch (Exception err) {
        }
        return result;
    }

    /**
     * Put and apply an Integer value to given key
     *
     * @param context Context
     * @param key     Preference Key
     * @param value   Update value
     */
    public static void putInt(Context context, String environment, String key, int value) {
        PreferenceStorage.putInt(context, environment, key, value, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String environment, String key, int value, int mode) {
        SharedPreferences prefs = context.getSharedPreferences(environment, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Get Long preference for given key
     *
     * @param context Context
     * @param key     Preference Key
     * @return value Stored value. 0 if not found or the key is invalid
     */
    public static long getLong(Context context, String environment, String key) {
        return PreferenceStorage.getLong(context, environment, key, 0, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String environment, String key, long defaultValue) {
        return PreferenceStorage.getLong(context, environment, key, defaultValue, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String environment, String key, int mode) {
        return PreferenceStorage.getLong(context, environment, key, 0, mode);
    }

    /**
     * Writes of Integer values are not read back here: a key stored with putInt fails the type
     * check and yields the default.
     */
    public static long getLong(Context context, String environment, String key, long defaultValue, int mode) {
        long result = defaultValue;
        try {
            SharedPreferences prefs = context.getSharedPreferences(environment, mode);
            result = prefs.getLong(key, defaultValue);
        } catch (Exception err) {
        }
        return result;
    }

    /**
     * Put and apply a Long value to given key
     *
     * @param context Context
     * @param key     Preference Key
     * @param value   Update value
     */
    public static void putLong(Context context, String environment, String key, long value) {
        PreferenceStorage.putLong(context, environment, key, value, Context.MODE_PRIVATE);
    }

    public static void putLong(Context context, String environment, String key, long value, int mode) {
        SharedPreferences prefs = context.getSharedPreferences(environment, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Get String preference for given key
     *
     * @param context Context
     * @param key     Preference Key
     * @return value Stored value. Empty string if not found or the key is invalid
     */
    public static String getString(Context context, String environment, String key) {
        return PreferenceStorage.getString(context, environment, key, "", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String environment, String key, String defaultValue) {
        return PreferenceStorage.getString(context, environment, key, defaultValue, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String environment, String key, int mode) {
        return PreferenceStorage.getString(context, environment, key, "", mode);
    }

    /**
     * A stored null can be returned, which can differ from the default.
     */
    public static String getString(Context context, String environment, String key, String defaultValue, int mode) {
        String result = defaultValue;
        try {
            SharedPreferences prefs = context.getSharedPreferences(environment, mode);
            result = prefs.getString(key, defaultValue);
        } catch (Exception err) {
        }
        return result;
    }

    /**
     * Put and apply an String value to given key
     *
     * @param context Context
     * @param key     Preference Key
     * @param value   Update value
     */
    public static void putString(Context context, String environment, String key, String value) {
        PreferenceStorage.putString(context, environment, key, value, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String environment, String key, String value, int mode) {
        SharedPreferences prefs = context.getSharedPreferences(environment, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Put and apply all Boolean,Integer,Long and String values from a Map to preferences
     *
     * @param context Context
     * @param data    Map with key-value pairs
     */
    public static void putMap(Context context, String environment, Map<String, Object> data) {
        PreferenceStorage.putMap(context, environment, data, Context.MODE_PRIVATE);
    }

    /**
     * Returns an empty map if reading fails. On success the result is the store's own map, so it
     * should not be modified.
     */
    public static Map<String, ?> getAllMap(Context context, String environment) {
        Map<String, ?> result = new HashMap<>();
        try {
            SharedPreferences prefs = context.getSharedPreferences(environment, Context.MODE_PRIVATE);
            result = prefs.getAll();
        } catch (Exception err) {
        }
        return result;
    }

    /**
     * An empty map is rejected and any exception is swallowed, so nothing is written and the
     * caller gets no signal. All entries go into one editor and are applied together.
     */
    public static void putMap(Context context, String environment, Map<String, Object> data, int mode) {
        try {
            if (data.size() == 0) {
                throw new IllegalArgumentException("Empty Map!");
            }
            SharedPreferences prefs = context.getSharedPreferences(environment, mode);
            SharedPreferences.Editor editor = prefs.edit();

            String key;
            Object value;
            for (Object e : data.keySet()) {
                key = (String) e;
                value = data.get(key);
                // Values of any other type, including null, are skipped silently, as are Float and
                // Set values.
                if (value instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    editor.putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    editor.putLong(key, (Long) value);
                } else if (value instanceof String) {
                    editor.putString(key, (String) value);
                }
            }
            editor.apply();
        } catch (Exception err) {
        }
    }

    /**
     * Remove all preferences
     *
     * @param context Context
     */
    public static void clear(Context context, String environment) {
        clear(context, environment, Context.MODE_PRIVATE);
    }

    public static void clear(Context context, String environment, int mode) {
        SharedPreferences prefs = context.getSharedPreferences(environment, mode);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Remove key from Shared preferences
     *
     * @param context Context
     * @param key     Preference Key
     */
    public static void removeKey(Context context, String environment, String key) {
        removeKey(context, environment, key, Context.MODE_PRIVATE);
    }

    public static void removeKey(Context context, String environment, String key, int mode) {
        SharedPreferences prefs = context.getSharedPreferences(environment, mode);
        // The contains check avoids creating an editor and writing to disk when the key is absent.
        if (prefs.contains(key)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.remove(key);
            editor.apply();
        }
    }
}
