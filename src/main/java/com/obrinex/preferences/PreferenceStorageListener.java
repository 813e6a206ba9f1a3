package com.obrinex.preferences;

/**
 * Callback for a change of a stored preference.
 */
public interface PreferenceStorageListener {
    /**
     * Only the key arrives; the new value has to be read from storage.
     */
    void onPreferenceChange(String key);
}
