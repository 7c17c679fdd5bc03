/*
 * Requests the game's remote configuration and version status, then stores the answer.
 * checkVersion collects app, device and locale details, signs some of them with MD5 and posts them
 * without a loading view, with status 1 and GDGetConfig as the type to parse into.
 * jsonRequestHandle unpacks that parsed object. It builds a GDVersionInfo that callers find in the
 * shared map under "versionInfo". It also writes flags such as Facebook permissions, WhatsApp
 * merchant id, language, notice, login channels, comments, auto-login and cancellation into
 * several preference stores. On any other code, only an error message string is added.
 */
package com.gd.sdk.action;

import android.content.Context;
import android.text.TextUtils;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.action.GDAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDGetConfig;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.sp.GDAccountCancellationSharePreferences;
import com.gd.sdk.sp.GDAutoLoginSharePreferences;
import com.gd.sdk.sp.GDCommentOnSharePreferences;
import com.gd.sdk.sp.GDFacebookFstSharedPreferences;
import com.gd.sdk.sp.GDFacebookPermissionSharedPreferences;
import com.gd.sdk.sp.GDWhatsAppMerchantIDSharedPreferences;
import com.gd.sdk.util.GDUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 檢查遊戲狀態、版本資訊
 *
 */
public class GDCheckVersionAction extends GDAction {

    public GDCheckVersionAction(Context context) {
        super(context);
    }

    public void checkVersion() {
        // 設定POST需要之變數，如果沒有需求，也要new一個出來
        HashMap<String, String> mapPOST = new HashMap<String, String>();
        // 直接呼叫GDAppInfo物件內即可
        GDAppInfo appInfo = GDAppInfo.getInstance();
        String gamecode = ResLoader.getString(context, "gd_gamecode");
        String version = appInfo.getVersionCode(context);
        // sdkVersion is a fixed string that is both sent and included in the signature.
        String sdkVersion = "999";
        String platform = ResLoader.getString(context, "gd_platform");
        String language = GDUtil.getLanguage(context);
        String sysVersion = appInfo.getSysVersionCode();
        //取得機器ID
        String machineid = appInfo.getMachineID(context);
        // comefrom is a fixed value that is also part of the signature input.
        String comefrom = "android";

        //获取手机的型号
        String sysModel = appInfo.getSysModel();
        // On tablets the model gets a "_pad" suffix, so a model "ABC" is sent as "ABC_pad".
        if (GDAppInfo.isPad(context)) {
            //判断是否是平板
            sysModel = appInfo.getSysModel() + "_pad";
        }

        //取得時間戳
        String timestamp = GDTimeUtil.getTimestamp();
        // Only version, sdkVersion, gamecode, platform, comefrom and timestamp (plus the key) are
        // signed, in that order; language, sysVersion, sysModel, networkType and machineid are
        // sent but not signed.
        StringBuilder origin = new StringBuilder().append(version).append(sdkVersion).append(gamecode).append(platform).append(comefrom).append(timestamp).append("YOUR_GAME_SIGN_KEY");
        String signature = MD5.getMD5(origin.toString());
        mapPOST.put("gamecode", gamecode);
        mapPOST.put("sdkVersion", sdkVersion);
        mapPOST.put("version", version);
        mapPOST.put("platform", platform);
        mapPOST.put("comefrom", comefrom);
        mapPOST.put("language", language);
        mapPOST.put("timestamp", timestamp);
        mapPOST.put("sysVersion", sysVersion);
        mapPOST.put("sysModel", sysModel);
        mapPOST.put("signature", signature);

        // The network type is turned into a String by appending an empty string.
        mapPOST.put("networkType", GDUtil.getNetworkType(context) + "");
        mapPOST.put("machineid", machineid);
        // Status 1 sends the response to the only branch of jsonRequestHandle, and
        // GDGetConfig.class is the type whose parsed result comes back through bean.getObj().
        GDPostBean bean = new GDPostBean(GDConfig.GD_CONFIG_INFO, 1, mapPOST, GDGetConfig.class);
        //不显示Loading
        bean.setShowLoading(false);
        // 送出資料，呼叫jsonRequestHandle
        jsonRequest(bean);
    }

    /**
     * 回傳值處理
     */
    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int statusCode, int code, GDPostBean bean) {
        Map<String, Object> map = this.getMap();

        //保存返回码至map
        map.put("code", code);
        // 判斷是哪個要求返回之值做不同處理
        if (statusCode == 1) {
            if (code == 1000) {
                //取得物件中的数值
                GDGetConfig.DataBean data = ((GDGetConfig) bean.getObj()).data;
                GDVersionInfo versionInfo = new GDVersionInfo();
                String facebookPermission = "";//默认
                //提取并拼接 【,】号
                if (data.fuf != null) {
                    if (data.fuf.length > 0) {
                        facebookPermission = TextUtils.join(",", data.fuf);
                    }
                }
                //获取商户id
                GDGetConfig.DataBeans whatsapp = data.whatsapp;
                // The merchant id is saved only when it is present and non-empty; otherwise no
                // call is made and the stored value is left alone.
                if (whatsapp != null) {
                    //获取id
                    String bussinessId = data.whatsapp.bussinessId;
                    if (bussinessId != null && !bussinessId.isEmpty()) {
                        new GDWhatsAppMerchantIDSharedPreferences(context).setWhatsappMerchantId(data.whatsapp.bussinessId);
                    }
                }

                //保存fuf权限
                new GDFacebookPermissionSharedPreferences(context).setFacebookPermission(facebookPermission);
                //保存fst权限
                new GDFacebookFstSharedPreferences(context).setFacebookFst(data.fst);

                // 更新整包
                versionInfo.setPackageUpdate(data.packageUpdate);
                // 显示整包更新弹窗
                versionInfo.setShowPackageUpdateView(data.showPackageUpdateView);
                // 更新内容
                String updateContent = data.updateContent;
                // Text priority: the server's own text comes first. Otherwise packageUpdate 1 with
                // showPackageUpdateView 1 uses the prompt text, and every other case uses the
                // default update text.
                if (updateContent != null && !updateContent.isEmpty()) {
                    //服务端设置更新内容
                    versionInfo.setUpdateContent(data.updateContent);
                } else if (1 == data.packageUpdate) {
                    if (1 == data.showPackageUpdateView) {
                        //整包更新
                        versionInfo.setUpdateContent(ResLoader.getString(context, "gd_prompt_content"));
                    } else {
                        versionInfo.setUpdateContent(ResLoader.getString(context, "gd_version_update_default"));
                    }
                } else {
                    //更新默认......更新内容
                    versionInfo.setUpdateContent(ResLoader.getString(context, "gd_version_update_default"));
                }
                //整包更新地址：
                String packageUrl = data.packageUrl;
                if (packageUrl != null && !packageUrl.isEmpty()) {
                    versionInfo.setPackageUrl(data.packageUrl);
                }
                //最新包版本
                String newestPackageVersion = data.newestPackageVersion;
                if (newestPackageVersion != null && !newestPackageVersion.isEmpty()) {
                    // Integer.parseInt throws NumberFormatException on a non-numeric string, and
                    // nothing here catches it.
                    versionInfo.setNewestPackageVersion(Integer.parseInt(data.newestPackageVersion));
                }
                //是否显示Facebook登入按钮
                versionInfo.setIsShowFb(data.isShowFb);
                // The Facebook button flag is set both on versionInfo for the caller and in the
                // config preferences.
                GDLib.getInstance().getConfigSP(context).setIsShowFb(data.isShowFb);


                //最新SDK版本
                String sdkNewestVersion = data.sdkNewestVersion;
                if (sdkNewestVersion != null && !sdkNewestVersion.isEmpty()) {
                    versionInfo.setSdkNewestVersion(Integer.parseInt(data.sdkNewestVersion));
                }
                //是否更新sdk
                int sdkUpdate = data.sdkUpdate;
                versionInfo.setSdkUpdate(sdkUpdate);
                // The URL, file key, file name and size are copied only when sdkUpdate is 1 and
                // the URL is non-empty.
                if (sdkUpdate == 1) {
                    //SDK更新地址：
                    String sdkUpdateUrl = data.sdkUpdateUrl;
                    if (sdkUpdateUrl != null && !sdkUpdateUrl.isEmpty()) {
                        versionInfo.setSdkUpdateUrl(data.sdkUpdateUrl);
                        versionInfo.setSdkFileKey(data.sdkFileKey);
                        versionInfo.setFilename(data.filename);
                        versionInfo.setFileSize(data.fileSize);
                    }
                }


                // 是否固定语言
                int isAppointLanguage = data.isAppointLanguage;
                versionInfo.setIsAppointLanguage(isAppointLanguage);
                // A fixed language (1) is stored; any other value removes the stored language so
                // no stale choice remains.
                if (isAppointLanguage == 1) {
                    versionInfo.setLanguage(data.language);
                    GDLib.getInstance().getConfigSP(context).setLanguage(data.language);
                } else {
                    GDLib.getInstance().getConfigSP(context).removeLanguage();

                }

                // 是否显示公告图片
                int showNotice = data.showNotice;
                versionInfo.setShowNotice(showNotice);
                // The notice flag is stored as a boolean that is true only when showNotice equals
                // 1.
                GDLib.getInstance().getConfigSP(context).setIsShowNotice(showNotice == 1);


                // 公告图片路径
                String noticeUrl = data.noticeUrl;
                // An empty or missing notice URL leaves the earlier stored URL in place.
                if (noticeUrl != null && !noticeUrl.isEmpty()) {
                    versionInfo.setNoticeUrl(data.noticeUrl);
                    GDLib.getInstance().getConfigSP(context).setNoticeUrl(data.noticeUrl);
                }

                // 登入渠道
                String loginType = data.loginType;
                if (loginType != null && !loginType.isEmpty()) {
                    // When both phone and account are listed, the phone entry is removed:
                    // "account,phone,google" becomes "account,google", and "phone,account" becomes
                    // "account".
                    if (loginType.contains("phone") && loginType.contains("account")) {
                        loginType = loginType.replace("phone,", "").replace(",phone", "");
                    }
                    GDLib.getInstance().getConfigSP(context).setLoginType(loginType);
                    GDDebug.debug(context,"登入渠道：" + loginType);
                }

                // 是否开启儿童注册
                GDLib.getInstance().getConfigSP(context).setChildRegOn(data.childRegOn);
                // Server integers become booleans: commentOn 1 means comments on, mhbr 0 means
                // auto-login on (the check is inverted), and urfs 1 means cancellation on.
                new GDCommentOnSharePreferences(context).save(data.commentOn == 1);
                GDAutoLoginSharePreferences.saveAutoLogin(context, data.mhbr == 0);
                GDAccountCancellationSharePreferences.saveIsCancel(context, data.urfs == 1);


                // versionInfo is put in the map only on the success path.
                map.put("versionInfo", versionInfo);
            } else {
                //服务器出错提示内容
                map.put("message", ResLoader.getString(context, "gd_update_error_content"));
            }
        }
    }
}
