/*
 * Realm model storing an access token for a third-party school system, together with the
 * institution id, system id, name and icon. Public getters and chained setters go through the
 * realmGet$ and realmSet$ methods of the Realm proxy interface. On a managed object Realm's
 * generated proxy subclass overrides these to read and write the database. On an unmanaged
 * instance they only touch the private fields. No primary key is declared, so several rows may
 * share one systemId.
 */
package cn.edu.elrovia.app.lingcampus.application.beans;

import io.realm.RealmObject;
import io.realm.annotations.Required;
import io.realm.cn_edu_elrovia_app_lingcampus_application_beans_SystemAccessTokenRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

/**
 * 用于存储第三方系统的 AccessToken
 */
public class SystemAccessToken extends RealmObject implements Serializable,
        cn_edu_elrovia_app_lingcampus_application_beans_SystemAccessTokenRealmProxyInterface {

    /**
     * 学校的 ID
     */
    @Required
    private String institutionId;

    /**
     * 学校系统 ID
     */
    @Required
    private String systemId;

    /**
     * 学校系统的名称
     */
    @Required
    private String systemName;

    /**
     * 学校系统图标 URI
     */
    @Required
    private String systemIcon;

    /**
     * 第三方系统的 AccessToken
     */
    @Required
    private String accessToken;

    /**
     * For a generated proxy instance this binds the object to its Realm context; a plain new
     * instance skips it and stays unmanaged.
     */
    public SystemAccessToken() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getInstitutionId() {
        // Reading through realmGet$ instead of the field lets a managed proxy return the stored
        // database value.
        return realmGet$institutionId();
    }

    public SystemAccessToken setInstitutionId(String institutionId) {
        // Writing through realmSet$ means a managed object must be changed inside a Realm write
        // transaction, and the @Required annotation rejects null.
        realmSet$institutionId(institutionId);
        return this;
    }

    public String getSystemId() {
        return realmGet$systemId();
    }

    public SystemAccessToken setSystemId(String systemId) {
        realmSet$systemId(systemId);
        return this;
    }

    public String getSystemName() {
        return realmGet$systemName();
    }

    public SystemAccessToken setSystemName(String systemName) {
        realmSet$systemName(systemName);
        return this;
    }

    public String getSystemIcon() {
        return realmGet$systemIcon();
    }

    public SystemAccessToken setSystemIcon(String systemIcon) {
        realmSet$systemIcon(systemIcon);
        return this;
    }

    public String getAccessToken() {
        return realmGet$accessToken();
    }

    public SystemAccessToken setAccessToken(String accessToken) {
        realmSet$accessToken(accessToken);
        return this;
    }

    /**
     * These plain field accessors serve unmanaged instances; Realm's proxy subclass replaces them
     * for managed objects.
     */
    @Override
    public String realmGet$accessToken() {
        return accessToken;
    }

    @Override
    public String realmGet$institutionId() {
        return institutionId;
    }

    @Override
    public String realmGet$systemIcon() {
        return systemIcon;
    }

    @Override
    public String realmGet$systemId() {
        return systemId;
    }

    @Override
    public String realmGet$systemName() {
        return systemName;
    }

    @Override
    public void realmSet$accessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public void realmSet$institutionId(String institutionId) {
        this.institutionId = institutionId;
    }

    @Override
    public void realmSet$systemIcon(String systemIcon) {
        this.systemIcon = systemIcon;
    }

    @Override
    public void realmSet$systemId(String systemId) {
        this.systemId = systemId;
    }

    @Override
    public void realmSet$systemName(String systemName) {
        this.systemName = systemName;
    }
}
