package io.realm;

/**
 * Stand-in for the accessor interface that Realm's annotation processor writes for SystemPassword.
 */
public interface cn_edu_elrovia_app_lingcampus_application_beans_SystemPasswordRealmProxyInterface {
    String realmGet$systemId();
    void realmSet$systemId(String value);
    String realmGet$password();
    void realmSet$password(String value);
}
