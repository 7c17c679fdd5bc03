/*
 * Keeps one lazily created registry of activities so they can be finished together, with a package
 * name and proxy flag stored alongside. Callers register activities with addActivity and drop them
 * with removeActivity, and finishActivity then finishes each registered one that is not already
 * finishing.
 */
package com.gd.gdcore.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存已打开的activity，便于统一finish
 */
public class GDApplication {

    public List<Activity> listAct = new ArrayList<>();
    private static GDApplication instance;
    public String packageName;

    /**
     * Synchronized so that two threads making the first call cannot each create their own
     * instance.
     */
    public static synchronized GDApplication getInstance() {
        if (instance == null) {
            instance = new GDApplication();
        }
        return instance;
    }

    private GDApplication() {

    }

    /**
     * 添加activity，实现一个类似任务栈的功能
     *
     * @param act 添加的activity
     */
    public void addActivity(Activity act) {
        // The contains check keeps each activity in the list at most once, so adding it again has
        // no effect.
        if (!listAct.contains(act)) {
            listAct.add(act);
        }

    }

    /**
     * 删除activity
     *
     * @param act 要删除的activity
     */
    public void removeActivity(Activity act) {
        if (listAct.contains(act)) {
            listAct.remove(act);
        }
    }

    /**
     * finish集合中所有未结束的activity
     */
    public void finishActivity() {
        for (Activity activity : listAct) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 是否只存在当前Activity
     *
     * @param activity 要判断的activity
     * @return yes:有，no是没有
     */
    public boolean isExistCurrentActivity(Activity activity) {
        // True only when the list holds exactly this one activity; for a list of A and B it
        // returns false for A.
        return listAct.size() == 1 && listAct.contains(activity);
    }

    public boolean isProxy;

    public boolean isProxy() {
        return isProxy;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


}
