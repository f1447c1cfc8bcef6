package cn.edu.elrovia.app.lingcampus.application;

import android.app.Application;

import com.anupcowkur.reservoir.Reservoir;

import io.realm.Realm;

/**
 * Sets up the user database and the cache before any screen runs.
 */
public class LingApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Realm.init(this);
        try {
            Reservoir.init(this, 2 * 1024 * 1024);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
