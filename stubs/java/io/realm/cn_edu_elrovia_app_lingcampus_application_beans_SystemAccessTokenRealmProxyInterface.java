package io.realm;

/**
 * Stand-in for the accessor interface that Realm's annotation processor writes for SystemAccessToken.
 */
public interface cn_edu_elrovia_app_lingcampus_application_beans_SystemAccessTokenRealmProxyInterface {
    String realmGet$institutionId();
    void realmSet$institutionId(String value);
    String realmGet$systemId();
    void realmSet$systemId(String value);
    String realmGet$systemName();
    void realmSet$systemName(String value);
    String realmGet$systemIcon();
    void realmSet$systemIcon(String value);
    String realmGet$accessToken();
    void realmSet$accessToken(String value);
}
