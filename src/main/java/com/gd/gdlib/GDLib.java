/*
 * A lazily created singleton that gives callers one entry point to the login user store and the
 * per-user role store. Every call builds a fresh database or preferences wrapper from the given
 * Context. The wrappers close their database after each operation, so no connection is held
 * between calls.
 */
package com.gd.gdlib;

import android.content.Context;

import com.gd.gdlib.db.GDInfoUserDB;
import com.gd.gdlib.db.GDRoleIdDb;
import com.gd.gdlib.dto.GDInfoUser;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.gdlib.sp.GDConfigSharedPreferences;

public class GDLib {
    public static GDLib instance;

    /**
     * The instance has no fields, so callers share only the access point.
     */
    public static GDLib getInstance() {
        if (instance == null) {
            instance = new GDLib();
        }
        return instance;
    }

    private GDLib() {

    }

    public GDConfigSharedPreferences getConfigSP(Context context) {
        return new GDConfigSharedPreferences(context);
    }

    /**
     * Marks login-free in the config before saving. GDInfoUserDB.save clears the table first, so
     * only this user remains stored.
     */
    public void saveUserInfo(Context context, final GDInfoUser info) {
        getInstance().getConfigSP(context).setLoginFree(true);

        final GDInfoUserDB db = new GDInfoUserDB(context);
        db.save(info);
    }

    public GDInfoUser getUserInfo(Context context) {
        final GDInfoUserDB db = new GDInfoUserDB(context);
        return db.query();
    }

    /**
     * Only the login type and display name change, and only for the row whose userid equals uid.
     */
    public void updateUserInfo(Context context, String uid, GDInfoUser user) {
        final GDInfoUserDB db = new GDInfoUserDB(context);
        db.update(uid, user);
    }

    public void delUserInfo(Context context) {
        final GDInfoUserDB infoUserDB = new GDInfoUserDB(context);
        infoUserDB.openAndClear();
    }

    public void saveRoleInfo(Context mCtx, GDRoleIdInfo roleIdInfo) {
        GDRoleIdDb idDb = new GDRoleIdDb(mCtx);
        idDb.save(roleIdInfo);
    }

    /**
     * Returns null when no role row matches userId.
     */
    public GDRoleIdInfo getRoleInfo(Context mCtx, String userId) {
        GDRoleIdDb idDb = new GDRoleIdDb(mCtx);
        return idDb.query(userId);
    }
}
