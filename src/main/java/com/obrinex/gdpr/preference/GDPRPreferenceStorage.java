/*
 * Stores the user's GDPR consent flags and the policy document URLs in one named preference store,
 * passing every read and write to PreferenceStorage. The two accept flags can only be set to true
 * here. When nothing has been saved, reads return false for the flags and an empty string for the
 * URLs.
 */
package com.obrinex.gdpr.preference;

import android.content.Context;

import com.obrinex.preferences.PreferenceStorage;

public final class GDPRPreferenceStorage implements GDPRPreferenceApi {

  /**
   * Every key below lives under this one store name, so changing it makes all previously saved
   * flags and URLs unreachable.
   */
  private final String GDPR_PREFERENCE = "gdpr_storage";
  private final String BASE_POLICY_STORAGE_STATUS = "base_policy_storage_status";
  private final String PRIVACY_URL_STORAGE_VALUE = "privacy_url_storage_value";
  private final String EULA_URL_STORAGE_VALUE = "eula_url_storage_value";
  private final String TOS_URL_STORAGE_VALUE = "tos_url_storage_value";
  private final String REGISTER_POLICY_STORAGE_STATUS = "register_policy_storage_status";
  private Context context;

  public GDPRPreferenceStorage(Context context) {
    // Keeps the application context rather than the one passed in, so a short-lived Context such
    // as an Activity is not retained by this object.
    this.context = context.getApplicationContext();
  }

  @Override
  public void setBasePolicyAcceptStatus() {
    PreferenceStorage.putBoolean(context, GDPR_PREFERENCE, BASE_POLICY_STORAGE_STATUS, true);
  }

  @Override
  public void setRegisterPolicyAcceptStatus() {
    PreferenceStorage.putBoolean(context, GDPR_PREFERENCE, REGISTER_POLICY_STORAGE_STATUS, true);
  }

  @Override
  public void saveTosUrl(String url) {
    PreferenceStorage.putString(context, GDPR_PREFERENCE, TOS_URL_STORAGE_VALUE, url);
  }

  @Override public void saveEulaUrl(String url) {
    PreferenceStorage.putString(context, GDPR_PREFERENCE, EULA_URL_STORAGE_VALUE, url);
  }

  @Override public void savePrivacyUrl(String url) {
    PreferenceStorage.putString(context, GDPR_PREFERENCE, PRIVACY_URL_STORAGE_VALUE, url);
  }

  @Override
  public boolean getBasePolicyAcceptStatus() {
    // The default is false, so a store with nothing written reads as "not accepted".
    return PreferenceStorage.getBoolean(context, GDPR_PREFERENCE, BASE_POLICY_STORAGE_STATUS,
        false);
  }

  @Override
  public boolean getRegisterPolicyAcceptStatus() {
    return PreferenceStorage.getBoolean(context, GDPR_PREFERENCE, REGISTER_POLICY_STORAGE_STATUS,
        false);
  }

  @Override
  public String getTosUrl() {
    // Returns "" when no URL was saved, so callers get a non-null string either way.
    return PreferenceStorage.getString(context, GDPR_PREFERENCE, TOS_URL_STORAGE_VALUE,
        "");
  }

  @Override
  public String getEulaUrl() {
    return PreferenceStorage.getString(context, GDPR_PREFERENCE, EULA_URL_STORAGE_VALUE, "");
  }

  @Override
  public String getPrivacyUrl() {
    return PreferenceStorage.getString(context, GDPR_PREFERENCE, PRIVACY_URL_STORAGE_VALUE, "");
  }
}
