/*
 * Handles the account checks that follow a login response. extracted reads the server,
 * account-status and refund results from a GData map and records the assigned server. It then
 * routes the status through onChkAccStatusResult to handleRefund, which checks a digest before it
 * opens the replenishment screen, offers bound accounts or finishes login. loginFlowResultCallBack
 * reports the user through handlerCallback, with server info when known, or opens the server list
 * first. Subclasses must set mUser before these calls, and only extracted fills mServiceInfo.
 */
package com.gd.platform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.gd.gdcore.core.GDApplication;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.GDLib;
import com.gd.gdlib.dto.Server;
import com.gd.gdlib.dto.User;
import com.gd.platform.action.ActionUtil;
import com.gd.platform.action.GDAccountAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDLoginCloseStayDialog;
import com.gd.platform.dialog.GDReplenishmentDialogBtn1;
import com.gd.platform.dto.GDBindingAccount;
import com.gd.platform.dto.RfctBean;
import com.gd.platform.dto.StsBean;
import com.gd.platform.dto.SvrBean;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.service.AdsTipsIntentService;
import com.gd.platform.sp.GDUserSharedPreferences;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.GDGetAdsSettingSP;
import com.gd.sdk.IXBEVEL;
import com.gd.sdk.sp.GDAccountCancellationSharePreferences;

import java.util.HashMap;
import java.util.List;

public abstract class GDBaseLoginActivity extends GDBaseActivity {
    /**
     * Stays null unless extracted gets a server result with code 1000; without it,
     * loginFlowResultCallBack falls back to go2ServerList.
     */
    Server mServiceInfo;

    public User mUser;

    /**
     * Expects a non-null rfctBean with a numeric code; Integer.parseInt throws
     * NumberFormatException otherwise. Only code 1000 goes on. Any other code clears the
     * login-view flag and shows the server's message.
     */
    private void handleRefund(RfctBean rfctBean) {
        GDUserSharedPreferences userSP = new GDUserSharedPreferences(this);

        int code = Integer.parseInt(rfctBean.code);
        if (code == 1000) {
            String gamecode = GDAppInfo.getInstance().getGameCode(this);
            String timesTamp = userSP.getTimesTamp();
            RfctBean.RfctDataBean rfctData = rfctBean.data;
            // The key joins ct, flag, the game code, the literal "android" and the stored
            // timestamp with no separators. For example, ct 2 and flag 1 start the key with "21".
            String dkkey = rfctData.ct + "" + rfctData.flag + gamecode + "android" + timesTamp;
            // A fixed suffix is added before hashing, and the digest must equal the server's dk
            // exactly, case included.
            String dk = ActionUtil.computeMd5(new StringBuilder(dkkey), "REFUND_SALT_PLACEHOLDER");
            if (dk.equals(rfctData.dk)) {
                // A positive ct opens the replenishment screen without animation and closes this
                // one, so loginFlowResultCallBack is not reached on this path.
                if (rfctData.ct > 0) {
                    startActivity(new Intent(getActivity(), GdReplenishmentActivity.class));
                    getActivity().overridePendingTransition(0, 0);
                    getActivity().finish();
                } else {

                    // Only login type 2 looks for bound accounts. A null list means there is
                    // nothing to offer, so login completes directly.
                    if (mUser.getLoginType() == 2) {
                        List<GDBindingAccount> list = getBindList();
                        if (list != null) {
                            showBindDialog(list);
                        } else {
                            loginFlowResultCallBack();
                        }
                    } else {
                        loginFlowResultCallBack();
                    }
                }
            } else {
                // On a digest mismatch, the dialog's only action ends the process with
                // System.exit(0).
                GDConfig.isLoginView = false;

                GDReplenishmentDialogBtn1 gdReplenishmentDialog = new GDReplenishmentDialogBtn1(getActivity());
                gdReplenishmentDialog.show();
                gdReplenishmentDialog.setGDReplenishmentBtnListener(
                        new GDReplenishmentDialogBtn1.GDReplenishmentBtnListener() {
                            @Override
                            public void onReplenishmentClick() {
                                System.exit(0);
                            }
                        });
            }
        } else {
            GDConfig.isLoginView = false;
            GDToast.showToast(getActivity(), rfctBean.message);
        }
    }

    /**
     * Called through the ads result receiver set up in extracted. Only resultCode 1 saves
     * anything; is_show_tip defaults to false and local to null when absent.
     */
    public void saveAdsSettings(int resultCode, Bundle resultData) {
        if (resultCode == 1) {
            boolean isShow = resultData.getBoolean("is_show_tip");
            String local = resultData.getString("local", null);

            GDGetAdsSettingSP config = new GDGetAdsSettingSP(this);
            config.saveApiResult(isShow, local);
        }
    }

    public abstract GDAccountAction getAccountAction();

    public abstract List<GDBindingAccount> getBindList();

    public void go2ServerList() {
        GDLib gdLib = GDLib.getInstance();
        // When the config selects the in-house server list, the user goes as JSON in a map under
        // "PROXY_INTENT_DATA" to GdServerActivity. Otherwise login completes at once with an empty
        // Server.
        if (gdLib.getConfigSP(getActivity()).getIsUseOurServerList()) {
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("user", GDUtil.toExtraJson("user", mUser));

            Intent intent = new Intent(getActivity(), GdServerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PROXY_INTENT_DATA", extras);
            intent.putExtras(bundle);

            GDPluginActivityHelper.startActivity(getActivity(), intent);
        } else {
            handlerCallback(1, GDUtil.toJson(mUser, new Server()));
        }
    }

    public boolean isOpenSdk() {
        GDLib gdLib = GDLib.getInstance();
        // True only when the stored first-ad value is exactly 1; loginLogEvent turns this into its
        // "isFirst" value.
        return gdLib.getConfigSP(this).getFirstAd() == 1;
    }

    public void loginFlowResultCallBack() {
        // With the V2 flag set, only the user is reported, even when mServiceInfo is known.
        boolean oldRtn = IXBEVEL.sLoginApiV2Flag;
        if (oldRtn) {
            handlerCallback(1, GDUtil.toJson(mUser));
        } else if (mServiceInfo != null) {
            handlerCallback(1, GDUtil.toJson(mUser, mServiceInfo));
        } else {
            go2ServerList();
        }
        // Runs on every branch, including after go2ServerList has started the server screen.
        GDApplication.getInstance().finishActivity();
    }

    public void onChkAccStatusResult(int resultCode, String message, RfctBean rfctBean) {
        // Codes come from extracted. 0 goes straight to handleRefund, 1 and 2 wait for the
        // dialog's OK, and 3 or any other value stops login with a toast.
        switch (resultCode) {
            case 0:
                handleRefund(rfctBean);

                GDAccountCancellationSharePreferences.saveIsRelease(getActivity(), false);
                break;

            case 1:
            case 2:
                GDLoginCloseStayDialog mLoginLogOffDialog =
                        new GDLoginCloseStayDialog(
                                getActivity(),
                                message,
                                new GDLoginCloseStayDialog.GDLoginCloseStayListener() {
                                    @Override
                                    public void onOK() {
                                        handleRefund(rfctBean);
                                    }
                                });
                mLoginLogOffDialog.show();

                // Both flags are saved as soon as the dialog is shown, before the user presses OK.
                GDAccountCancellationSharePreferences.saveIsCancel(getActivity(), false);
                GDAccountCancellationSharePreferences.saveIsRelease(getActivity(), true);
                break;

            case 3:
            default:
                GDConfig.isLoginView = false;
                GDToast.showToast(getActivity(), message);
        }
    }

    /**
     * Empty here; GDChannelLoginActivity overrides it to show the bound-account choices.
     */
    public void showBindDialog(List<GDBindingAccount> list) {
    }

    public void extracted(GData data) {
        // Beans are read by the keys "rfct", "svr" and "sts" and cast directly, so a value of
        // another type throws ClassCastException.
        RfctBean rfctBean = (RfctBean) data.getData().get("rfct");
        SvrBean svrBean = (SvrBean) data.getData().get("svr");
        if (svrBean != null && svrBean.data != null) {
            int code = Integer.parseInt(svrBean.code);
            if (code == 1000) {
                mServiceInfo = new Server();
                mServiceInfo.setServercode(svrBean.data.servercode);
                mServiceInfo.setServername(svrBean.data.serverName);
                mServiceInfo.setStatus(svrBean.data.status);
                mServiceInfo.setPort(svrBean.data.port);
                mServiceInfo.setAddress(svrBean.data.address);
                String repairNoticeContext = svrBean.data.repairNoticeContext;
                // An empty notice from the server is replaced by the "gd_server_maintain" string
                // resource.
                if (!TextUtils.isEmpty(repairNoticeContext)) {
                    mServiceInfo.setRepairNoticeContext(repairNoticeContext);
                } else {
                    repairNoticeContext = ResLoader.getString(getActivity(), "gd_server_maintain");
                    mServiceInfo.setRepairNoticeContext(repairNoticeContext);
                }
            }
        }

        StsBean stsBean = (StsBean) data.getData().get("sts");
        if (stsBean != null) {
            int code = Integer.parseInt(stsBean.code);
            if (code == 1000) {
                // isCloseStay values 0, 1 and 2 pass through as the same result code. Any other
                // value, a code other than 1000, or a missing status bean becomes 3. Value 2 also
                // calls chkRefundReleaseClose after the dialog appears.
                int isCloseStay = Integer.parseInt(stsBean.isCloseStay);
                switch (isCloseStay) {
                    case 0:
                        onChkAccStatusResult(0, stsBean.message, rfctBean);
                        break;

                    case 1:
                        onChkAccStatusResult(1, stsBean.message, rfctBean);
                        break;

                    case 2:
                        onChkAccStatusResult(2, stsBean.message, rfctBean);
                        getAccountAction().chkRefundReleaseClose();
                        break;

                    default:
                        onChkAccStatusResult(3, stsBean.message, rfctBean);
                }
            } else {
                onChkAccStatusResult(3, stsBean.message, rfctBean);
            }
        } else {
            onChkAccStatusResult(3, data.getMessage(), rfctBean);
        }

        // The ad-tip request runs after the status handling, whatever branch it took, and only
        // when the saved settings say the tip has not been shown.
        GDGetAdsSettingSP config = new GDGetAdsSettingSP(this);
        if (!config.getSettings().isShow) {
            AdsTipsIntentService.AdsResultReceiver resultReceiver =
                    new AdsTipsIntentService.AdsResultReceiver(new Handler());
            resultReceiver.setReceiver((resultCode, resultData) -> saveAdsSettings(resultCode, resultData));
            AdsTipsIntentService.startAction(this, resultReceiver);
        } else {
            GDToast.debugToast(this, "ads was showed.");
        }
    }
}
