/*
 * Keeps a static handle to the running Application, set in onCreate, and a list of activities in
 * the order they were pushed.
 */
package com.galtavia.ZiYou.application;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {

    private static MyApplication instance;
    private List<Activity> activityList = new LinkedList<>();

    public static MyApplication getInstance() {
        // Null until onCreate has run.
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Keeps the activity in the app's list of opened activities.
     */
    public void pushOneActivity(Activity activity) {
        // Pushing the same activity twice stores it twice.
        activityList.add(activity);
    }
}
