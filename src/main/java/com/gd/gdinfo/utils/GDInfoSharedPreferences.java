/*
 * Wraps one private SharedPreferences file holding the machine code and advertising ID strings;
 * both getters return "" when the key is absent.
 */
package com.gd.gdinfo.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class GDInfoSharedPreferences {
    private SharedPreferences mSharedPreferences;
    private SharedPreferences.Editor editor;

    private String FILE_NAME = "gd_infomac_sp";
    private String MACHINE_CODE = "machineCode";
    private String ADVID = "advid";

    public GDInfoSharedPreferences(Context context){
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        editor = mSharedPreferences.edit();
    }

    public String getADVID(){
        return mSharedPreferences.getString(ADVID,"");
    }
    public String getMachineCode(){
        return mSharedPreferences.getString(MACHINE_CODE,"");
    }

    /**
     * commit writes synchronously, so each setter blocks until the value is stored. The shared
     * editor means one commit also flushes any earlier pending puts.
     */
    public void setADVID(String AD){
        editor.putString(ADVID,AD);
        editor.commit();
    }
    public void setMachineCode(String machineCode){
        editor.putString(MACHINE_CODE,machineCode);
        editor.commit();
    }


}
