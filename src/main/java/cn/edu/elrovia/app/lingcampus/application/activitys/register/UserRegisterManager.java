/*
 * Gives every caller the same UserRegister, held in a static field, so the registration screens
 * read and fill one shared record. BindStudentIdActivity reads its mobile, code and institution
 * and sets its student ID.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register;

import cn.edu.elrovia.app.lingcampus.application.beans.UserRegister;

public class UserRegisterManager {
    private static UserRegisterManager instance;
    private static UserRegister userRegister = new UserRegister();

    private UserRegisterManager() {
    }

    public static UserRegisterManager getInstance() {
        if (instance == null) {
            instance = new UserRegisterManager();
        }
        return instance;
    }

    public UserRegister getUserRegister() {
        return userRegister;
    }
}
