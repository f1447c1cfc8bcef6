/*
 * Serializable form data for a student registration: a mobile number, a verification code, a
 * student id, a name and an institution id. Setters return this so the form can be filled in one
 * chained expression, and values are stored exactly as given, with no checks and null allowed.
 */
package cn.edu.elrovia.app.lingcampus.application.beans;

import java.io.Serializable;

public class UserRegister implements Serializable {

    // 学生手机号
    private String mobile;

    // 验证码
    private String code;

    // 学生状态（一般为学号）
    private String studentId;

    // 学生姓名
    private String studentName;

    // 学校 Id
    private String institutionId;

    public String getMobile() {
        return mobile;
    }

    public UserRegister setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public String getCode() {
        return code;
    }

    public UserRegister setCode(String code) {
        this.code = code;
        return this;
    }

    public String getInstitutionId() {
        return institutionId;
    }

    /**
     * The institution id is kept as a plain string, so nothing here checks that it matches a known
     * institution.
     */
    public UserRegister setInstitutionId(String institutionId) {
        this.institutionId = institutionId;
        return this;
    }

    public String getStudentId() {
        return studentId;
    }

    public UserRegister setStudentId(String studentId) {
        this.studentId = studentId;
        return this;
    }

    public String getStudentName() {
        return studentName;
    }

    public UserRegister setStudentName(String studentName) {
        this.studentName = studentName;
        return this;
    }
}
