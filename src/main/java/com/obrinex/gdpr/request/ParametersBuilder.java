/*
 * Turns the server's GDPR response map into a ServerGDPRParams, turns such an object back into
 * JSON, and checks that a response map carries every required key. ServerGDPRRequester calls
 * validateParameters before build. Validation checks only that keys are present; build then casts
 * each value, so a key with the wrong JSON type still fails during build. Both directions use the
 * same twelve key constants, so adding a field means updating the constants, the required list,
 * build and getJsonObject together.
 */
package com.obrinex.gdpr.request;

import com.obrinex.utils.Logger;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class ParametersBuilder {

  private final String SHOW_ON_START = "show_on_start";
  private final String START_TEXT = "start_text";
  private final String REGISTER_TEXT = "register_text";
  private final String PRIVACY_URL = "privacy_url";
  private final String EULA_URL = "eula_url";
  private final String TOS_URL = "tos_url";
  private final String KEY_LINK = "key_link";
  private final String TITLE = "title";
  private final String AGREE_BUTTON = "agree_button";
  private final String DISAGREE_BUTTON = "disagree_button";
  private final String OK_BUTTON = "ok_button";
  private final String BACK_BUTTON = "back_button";

  /**
   * The keys that validateParameters demands, which match the twelve keys build reads; a new
   * required field must be added here as well.
   */
  private final ArrayList<String> requiredParams = new ArrayList<String>() {{
    add(SHOW_ON_START);
    add(START_TEXT);
    add(REGISTER_TEXT);
    add(PRIVACY_URL);
    add(EULA_URL);
    add(TOS_URL);
    add(KEY_LINK);
    add(TITLE);
    add(AGREE_BUTTON);
    add(DISAGREE_BUTTON);
    add(OK_BUTTON);
    add(BACK_BUTTON);
  }};

  /**
   * Each value is cast directly. A present key of the wrong type, for example show_on_start sent
   * as the string "true", throws ClassCastException. A key that is absent or mapped to null leaves
   * that field null.
   */
  public GDPRParams build(Map<String, Object> responseParameters) {
    final ServerGDPRParams parameters = new ServerGDPRParams();
    parameters.setShowOnStart((Boolean) responseParameters.get(SHOW_ON_START));
    parameters.setStartText((String) responseParameters.get(START_TEXT));
    parameters.setRegisterText((String) responseParameters.get(REGISTER_TEXT));
    parameters.setPrivacyUrl((String) responseParameters.get(PRIVACY_URL));
    parameters.setEulaUrl((String) responseParameters.get(EULA_URL));
    parameters.setTosUrl((String) responseParameters.get(TOS_URL));
    parameters.setKeyLink((String) responseParameters.get(KEY_LINK));
    parameters.setTitle((String) responseParameters.get(TITLE));
    parameters.setAgreeButton((String) responseParameters.get(AGREE_BUTTON));
    parameters.setDisagreeButton((String) responseParameters.get(DISAGREE_BUTTON));
    parameters.setOkButton((String) responseParameters.get(OK_BUTTON));
    parameters.setBackButton((String) responseParameters.get(BACK_BUTTON));

    return parameters;
  }

  /**
   * Returns an empty object for null input. putOpt leaves show_on_start out when it is null. The
   * URL getters never return null, so the three URL keys are always written.
   */
  public JSONObject getJsonObject(ServerGDPRParams gdprParams) {
    JSONObject json = new JSONObject();
    if (gdprParams != null) {
      try {
        json.putOpt(SHOW_ON_START, gdprParams.getShowOnStart());
        json.put(START_TEXT, gdprParams.getStartText());
        json.put(REGISTER_TEXT, gdprParams.getRegisterText());
        json.put(PRIVACY_URL, gdprParams.getPrivacyUrl());
        json.put(KEY_LINK, gdprParams.getKeyLink());
        json.put(TOS_URL, gdprParams.getTosUrl());
        json.put(EULA_URL, gdprParams.getEulaUrl());
        json.put(TITLE, gdprParams.getTitle());
        json.put(AGREE_BUTTON, gdprParams.getAgreeButton());
        json.put(DISAGREE_BUTTON, gdprParams.getDisagreeButton());
        json.put(OK_BUTTON, gdprParams.getOkButton());
        json.put(BACK_BUTTON, gdprParams.getBackButton());
      } catch (JSONException e) {
        // On a JSON error the exception is only logged, and the partly filled object is still
        // returned.
        Logger.e("ParametersBuilder", e.getMessage());
      }
    }

    return json;
  }

  /**
   * Works on a copy so the shared requiredParams list is never changed. Each key found in the
   * response is crossed off, and extra keys are ignored. Example: a response without title and
   * ok_button leaves [title, ok_button], which goes into the exception message. A key mapped to
   * null still counts as present.
   */
  public void validateParameters(Map<String, Object> params) {
    final ArrayList<String> listParameters = new ArrayList<>(requiredParams);
    final Set<String> parametersKeys = params.keySet();
    for(String key : parametersKeys) {
      listParameters.remove(key);
    }

    if(listParameters.size() > 0) {
      throw new RuntimeException("Not found required parameters in server response : " + listParameters.toString());
    }
  }
}
