/*
 * A lazily created single instance holds a list of activities so that finishAllActivity can finish
 * every added one in a single call. addActivivty appends in call order, and a duplicate is added
 * again.
 */
package cn.edu.elrovia.app.lingcampus.application.activitys.register;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivityManager {
    private static RegisterActivityManager instance;
    private List<AppCompatActivity> appCompatActivities = new ArrayList<>();

    private RegisterActivityManager() {
    }

    public static RegisterActivityManager getInstance() {
        if (instance == null) {
            instance = new RegisterActivityManager();
        }
        return  instance;
    }

    public void addActivivty(AppCompatActivity appCompatActivity) {
        this.appCompatActivities.add(appCompatActivity);
    }

    public void finishAllActivity() {
        for (AppCompatActivity appCompatActivity : appCompatActivities) {
            appCompatActivity.finish();
        }
    }
}
