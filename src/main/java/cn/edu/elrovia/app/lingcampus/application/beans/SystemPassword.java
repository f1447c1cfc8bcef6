/*
 * Realm model mapping a system id to a password, with the system id as primary key so each system
 * has at most one stored password. Accessors use the same scheme as the other Realm models: public
 * getters and chained setters delegate to realmGet$ and realmSet$, which Realm's proxy overrides
 * for managed objects.
 */
package cn.edu.elrovia.app.lingcampus.application.beans;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;
import io.realm.cn_edu_elrovia_app_lingcampus_application_beans_SystemPasswordRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * 数据库模型
 * 存储应用程序的第三方系统密码
 */
public class SystemPassword extends RealmObject
        implements cn_edu_elrovia_app_lingcampus_application_beans_SystemPasswordRealmProxyInterface {

    /**
     * 主键
     */
    @PrimaryKey
    @Required
    private String systemId;

    /**
     * 应用于第三方系统进行身份认证的密码，该密码需要开发人员在需要时使用
     */
    @Required
    private String password;

    /**
     * Only proxy instances created by Realm get their object context injected; objects built with
     * new stay unmanaged until copied into a Realm.
     */
    public SystemPassword() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getSystemId() {
        return realmGet$systemId();
    }

    /**
     * Realm does not allow changing the primary key of a managed object, so set the id before the
     * object is stored.
     */
    public SystemPassword setSystemId(String systemId) {
        realmSet$systemId(systemId);
        return this;
    }

    public String getPassword() {
        return realmGet$password();
    }

    public SystemPassword setPassword(String password) {
        realmSet$password(password);
        return this;
    }

    /**
     * Plain field access used by unmanaged instances; the generated proxy overrides it to read
     * from the database.
     */
    @Override
    public String realmGet$password() {
        return password;
    }

    @Override
    public String realmGet$systemId() {
        return systemId;
    }

    @Override
    public void realmSet$password(String password) {
        this.password = password;
    }

    @Override
    public void realmSet$systemId(String systemId) {
        this.systemId = systemId;
    }
}
