/*
 * Derives a per-install machine code and persists it both in a file under the app's files
 * directory and in shared preferences. getMachineID reads the file and falls back to the
 * preference copy when the read comes back empty. If no file exists yet, it starts saveMachineID
 * and returns an empty string for that call. saveMachineID computes the code on a background
 * thread by MD5-hashing the advertising ID joined with android_id. If that throws, getOtherMac
 * hashes android_id alone, or a random UUID, while still holding the GDInfoCoreUtil class lock.
 * Computed values reach callers only through the callback.
 */
package com.gd.gdinfo.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.gd.sdk.util.GDConstants;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

public class GDInfoCoreUtil {

    public static String getMachineID(Context context){
        String macFilePath = context.getFilesDir().getAbsolutePath();
        String machineCode = "";
        boolean isMacFileExist = GDInfoIOUtil.isFileExist(macFilePath, GDConstants.GD_MACHINE_CODE_FILE);
        if (isMacFileExist){
            machineCode = GDInfoIOUtil.readFile(macFilePath, GDConstants.GD_MACHINE_CODE_FILE);
            // readFile returns "" both for an empty file and for a read failure, so either case
            // falls back to the preference copy.
            if (TextUtils.isEmpty(machineCode)){
                machineCode = new GDInfoSharedPreferences(context).getMachineCode();
            }
        }else {
            // With a null callback the computed code is only persisted, so a later getMachineID
            // call picks it up from the file.
            saveMachineID(context, macFilePath, null);
        }

        return machineCode;
    }

    /**
     * Runs on the worker thread that already holds the class lock. When android_id is missing, a
     * random UUID takes its place, so the stored code is random rather than derived from the
     * device.
     */
    private static void getOtherMac(Context context, String macFilePath, GDMachineIDCallBack callBack){
        ContentResolver contentResolver = context.getContentResolver();
        String str = null;
        try {
            str = Settings.Secure.getString(contentResolver, "android_id");
        }catch (Exception e){
            e.printStackTrace();
        }
        if (str == null){
            str = UUID.randomUUID().toString();
        }

        final String machine_code = MD5.getMD5(str);
        try {
            GDInfoIOUtil.writeFile(macFilePath, GDConstants.GD_MACHINE_CODE_FILE, machine_code);
            // The ad ID file is written empty so both files exist together; the ADVID preference
            // is left unchanged here.
            GDInfoIOUtil.writeFile(macFilePath, GDConstants.GD_ADV_ID_FILE, "");
            new GDInfoSharedPreferences(context).setMachineCode(machine_code);

        }catch (Exception e){
            e.printStackTrace();
        }

        // The callback still receives the computed code even if the writes above threw.
        if (callBack != null){
            callBack.callBack(machine_code);
        }
    }

    /**
     * If the file already exists, the stored code is delivered synchronously on the caller's
     * thread. Otherwise a new thread computes it, and the callback runs on that thread.
     */
    public static void saveMachineID(Context context, String macFilePath, GDMachineIDCallBack callBack){
        boolean isMacFileExist = GDInfoIOUtil.isFileExist(macFilePath, GDConstants.GD_MACHINE_CODE_FILE);
        if (!isMacFileExist){
            Thread advThread = new Thread(){
                @Override
                public void run() {
                    synchronized (GDInfoCoreUtil.class) {
                    // Rechecked under the lock so that concurrent callers which both saw no file
                    // compute the code only once. The later caller re-enters saveMachineID, which
                    // now takes the synchronous branch and reports the stored code.
                    if (GDInfoIOUtil.isFileExist(macFilePath, GDConstants.GD_MACHINE_CODE_FILE)) {
                        saveMachineID(context, macFilePath, callBack);
                        return;
                    }
                    try {
                        // getAdvertisingIdInfo blocks, so it runs on this worker thread. Any
                        // exception from here to the callback, including from the writes, sends
                        // control to getOtherMac.
                        String advid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                        ContentResolver contentResolver = context.getContentResolver();
                        String str = null;
                        try {
                            str = Settings.Secure.getString(contentResolver, "android_id");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if (str == null){
                            // An empty string leaves the hash input equal to the advertising ID
                            // alone.
                            str = "";
                        }

                        // For example, advid "A" with android_id "B" hashes the string "AB" into
                        // 32 hex characters.
                        final String machine_code = MD5.getMD5(advid + str);
                        GDInfoIOUtil.writeFile(macFilePath, GDConstants.GD_MACHINE_CODE_FILE, machine_code);
                        GDInfoIOUtil.writeFile(macFilePath, GDConstants.GD_ADV_ID_FILE, advid);
                        GDInfoSharedPreferences gdInfoSharedPreferences = new GDInfoSharedPreferences(context);
                        gdInfoSharedPreferences.setMachineCode(machine_code);
                        gdInfoSharedPreferences.setADVID(advid);

                        if (callBack != null){
                            callBack.callBack(machine_code);
                        }

                    }catch (Exception e){
                        // If the exception came after the files were written, getOtherMac
                        // overwrites them with its fallback code.
                        getOtherMac(context, macFilePath, callBack);
                        e.printStackTrace();
                    }
                    }
                }
            };
            advThread.start();
        }else {
            // Without a callback this branch does nothing.
            if (callBack != null){
                String machineCode = GDInfoIOUtil.readFile(macFilePath, GDConstants.GD_MACHINE_CODE_FILE);
                if (TextUtils.isEmpty(machineCode)){
                    machineCode = new GDInfoSharedPreferences(context).getMachineCode();
                }

                callBack.callBack(machineCode);
            }
        }
    }

    /**
     * The delivered code can be empty when both the file and the preference are empty.
     */
    public interface GDMachineIDCallBack{
        void callBack(String machineCode);
    }
}
