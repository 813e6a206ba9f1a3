/*
 * Mutable value object filled field by field by ParametersBuilder and read through the GDPRParams
 * interface. The setters are package-private, so only code in this package can fill it. Outside
 * code sees only the getters. The three URL getters turn null into "", while every other getter
 * can return null.
 */
package com.obrinex.gdpr.request;

final class ServerGDPRParams implements GDPRParams {

  /**
   * Boxed, so a missing show_on_start stays null instead of turning into false. Unboxing it
   * without a null check throws NullPointerException.
   */
  private Boolean showOnStart;
  private String startText;
  private String registerText;
  private String privacyUrl;
  private String eulaUrl;
  private String tosUrl;
  private String keyLink;
  private String title;
  private String agreeButton;
  private String disagreeButton;
  private String okButton;
  private String backButton;

  /**
   * Package-private: ParametersBuilder.build is the shown writer, and it sets every field once
   * from the response map.
   */
  void setShowOnStart(Boolean showOnStart) {
    this.showOnStart = showOnStart;
  }

  void setStartText(String startText) {
    this.startText = startText;
  }

  void setRegisterText(String registerText) {
    this.registerText = registerText;
  }

  void setPrivacyUrl(String privacyUrl) {
    this.privacyUrl = privacyUrl;
  }

  void setEulaUrl(String eulaUrl) {
    this.eulaUrl = eulaUrl;
  }

  void setTosUrl(String tosUrl) {
    this.tosUrl = tosUrl;
  }

  void setKeyLink(String keyLink) {
    this.keyLink = keyLink;
  }

  void setTitle(String title) {
    this.title = title;
  }

  void setAgreeButton(String agreeButton) {
    this.agreeButton = agreeButton;
  }

  void setDisagreeButton(String disagreeButton) {
    this.disagreeButton = disagreeButton;
  }

  void setOkButton(String okButton) {
    this.okButton = okButton;
  }

  void setBackButton(String backButton) {
    this.backButton = backButton;
  }

  @Override
  public Boolean getShowOnStart() {
    return showOnStart;
  }

  @Override
  public String getStartText() {
    return startText;
  }

  @Override
  public String getRegisterText() {
    return registerText;
  }

  @Override
  public String getPrivacyUrl() {
    // Turning null into "" means ParametersBuilder.getJsonObject always emits privacy_url, and
    // callers never need a null check on URLs.
    return privacyUrl == null? "" : privacyUrl;
  }

  @Override
  public String getEulaUrl() {
    return eulaUrl == null? "" : eulaUrl;
  }

  @Override
  public String getTosUrl() {
    return tosUrl == null? "" : tosUrl;
  }

  @Override
  public String getKeyLink() {
    // Unlike the URL getters, this one and the text and button getters return null when the
    // response gave none.
    return keyLink;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getAgreeButton() {
    return agreeButton;
  }

  @Override
  public String getDisagreeButton() {
    return disagreeButton;
  }

  @Override
  public String getOkButton() {
    return okButton;
  }

  @Override
  public String getBackButton() {
    return backButton;
  }
}
