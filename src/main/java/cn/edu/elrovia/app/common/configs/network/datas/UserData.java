/*
 * Realm-persisted record that links a user id to a mobile number, an institution and a student.
 * All six String fields are @Required, so Realm stores them as non-null, while isOk is a plain int
 * that defaults to 0. Every setter returns this, so a record can be built in one chain, such as
 * new UserData().setUserId(id).setMobile(m).
 */
package cn.edu.elrovia.app.common.configs.network.datas;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.Required;

public class UserData extends RealmObject {
    /**
     * This is the primary key, so Realm stores at most one UserData for each userId value.
     */
    @PrimaryKey
    @Required
    public String userId;
    @Required
    public String mobile;
    @Required
    public String institutionId;
    @Required
    public String institutionName;
    @Required
    public String studentId;
    @Required
    public String studentName;

    public int isOk;

    public String getUserId() {
        return userId;
    }

    /**
     * On an object that Realm manages, every setter must run inside a write transaction, or Realm
     * throws.
     */
    public UserData setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public UserData setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    public UserData setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
        return this;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public UserData setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
        return this;
    }

    public String getStudentId() {
        return studentId;
    }

    public UserData setStudentId(String studentId) {
        this.studentId = studentId;
        return this;
    }

    public String getStudentName() {
        return studentName;
    }

    public UserData setStudentName(String studentName) {
        this.studentName = studentName;
        return this;
    }

    public int getIsOk() {
        return isOk;
    }

    public UserData setIsOk(int isOk) {
        this.isOk = isOk;
        return this;
    }
}
