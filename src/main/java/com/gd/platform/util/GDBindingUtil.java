/*
 * Builds the list of accounts linked to the current user by reading the user from GDAppInfo, then
 * reading that user's binding record by user id. Each non-null name in the record becomes one
 * GDBindingAccount with a fixed numeric type and short key, added in a fixed order. Callers get
 * null both when no record exists and when the record holds no names, never an empty list.
 */
package com.gd.platform.util;

import android.content.Context;

import com.gd.gdlib.dto.GDInfoUser;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.dto.GDBindingUserRecord;

import java.util.ArrayList;
import java.util.List;

public class GDBindingUtil {
    public static List<GDBindingAccount> getBindList(Context ctx){
        List<GDBindingAccount> accounts = new ArrayList<>();
        // getUserid is called directly on the result, so user info must be available for this
        // context before calling.
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(ctx);
        GDBindingUserRecord userBindingAccount = GDAppInfo.getInstance().getUserBindingAccount(ctx, userInfo.getUserid());
        if(userBindingAccount==null){
            return null;
        }
        String userEmailName = userBindingAccount.getUserEmailName();
        String userPhoneName = userBindingAccount.getUserPhoneName();
        String userFacebookName = userBindingAccount.getUserFacebookName();
        String userLineName = userBindingAccount.getUserLineName();
        String userTwitterName = userBindingAccount.getUserTwitterName();
        String userGoogleName = userBindingAccount.getUserGoogleName();
        String userAppleName = userBindingAccount.getUserAppleName();
        String userWhatsAppName = userBindingAccount.getUserWhatsAppName();
        // Only null is checked, so an empty-string name still produces an entry. The type numbers
        // run from 3 to 9 and then 11 for WhatsApp, and 10 is not used here.
        if (userEmailName!=null){
            GDBindingAccount bindingAccount = new GDBindingAccount(3,"email",userEmailName);
            accounts.add(bindingAccount);
        }
        if (userPhoneName != null){
            GDBindingAccount bindingAccount = new GDBindingAccount(4,"phone",userPhoneName);
            accounts.add(bindingAccount);
        }
        if (userFacebookName != null){
            GDBindingAccount bindingAccount = new GDBindingAccount(5,"fb",userFacebookName);
            accounts.add(bindingAccount);
        }
        if (userLineName != null){
            GDBindingAccount bindingAccount = new GDBindingAccount(6,"line",userLineName);
            accounts.add(bindingAccount);
        }
        if (userTwitterName != null){
            GDBindingAccount bindingAccount = new GDBindingAccount(7,"twitter",userTwitterName);
            accounts.add(bindingAccount);
        }
        if (userGoogleName != null){
            GDBindingAccount bindingAccount = new GDBindingAccount(8,"google",userGoogleName);
            accounts.add(bindingAccount);
        }
        if (userAppleName != null){
            GDBindingAccount bindingAccount = new GDBindingAccount(9,"apple",userAppleName);
            accounts.add(bindingAccount);
        }
        if (userWhatsAppName != null){
            GDBindingAccount bindingAccount = new GDBindingAccount(11,"whatsapp",userWhatsAppName);
            accounts.add(bindingAccount);
        }
        // Example: a record with only email and Google names set yields [3 "email", 8 "google"],
        // while a record with every name null falls through to the null return.
        if(accounts.size()>0){
            return accounts;
        }else {
            return null;
        }
    }
}
