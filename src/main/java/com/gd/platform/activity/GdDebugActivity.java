/*
 * Builds a read-only diagnostics list of the app's integration state and shows it in an expandable
 * list. init assembles items in a fixed order: a configuration item built from package, version
 * and library information, then a check of whether the billing permission is requested in the
 * manifest, then one item per recorded step read from GDDebugSharedPreferences. Items from
 * methods[2..] are marked required and those from the second method array optional; recorded
 * entries contribute only their children text. The back button finishes the screen, and the
 * network callbacks do nothing here.
 */
package com.gd.platform.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDDebugParent;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.platform.adapter.GDDebugExpandableAdapter;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoadingLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class GdDebugActivity extends GDBaseActivity {

    private TextView gd_header_title;
    private Button gd_header_back;

    private ExpandableListView gd_listview;
    private GDLoadingLayout gd_loading;

    private GDDebugExpandableAdapter mAdapter;
    private final List<GDGameSystemMessageData> dataList = new ArrayList<>();

    /**
     * Looks up this package's requested permissions and sets the item's require flag to whether
     * the billing permission string is among them; a lookup failure leaves isOk false, so the item
     * shows the warning.
     */
    private GDDebugParent setBillingDebugItem(String method, String instructions) {
        boolean isOk = false;

        try {
            PackageManager mPackageManager = getPackageManager();
            PackageInfo mPackageInfo = mPackageManager.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);

            List<String> permissionList = Arrays.asList(mPackageInfo.requestedPermissions);
            if(permissionList != null){
                isOk = permissionList.contains("com.android.vending.BILLING");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String checkInfo = "";

        GDDebugParent mGdDebugParent = new GDDebugParent();
        mGdDebugParent.setMethod(method);
        mGdDebugParent.setRequire(isOk);

        // One of two fixed messages becomes the item's content: a notice that the permission was
        // found, or a warning that it is missing.
        if(isOk) {
            checkInfo = "已經檢查到谷歌支付權限。";
        }else {
            checkInfo = "警告！沒有檢測到谷歌支付權限。";
        }
        mGdDebugParent.setInstructions(instructions);
        mGdDebugParent.setDebugContent(checkInfo);

        return mGdDebugParent;
    }

    /**
     * Always marked required; its children are JSON array text in which each object pairs a label
     * under "params" with the value under "time".
     */
    private GDDebugParent setConfigDebugItem(String method, String instructions) {

        GDDebugParent mGdDebugParent = new GDDebugParent();
        mGdDebugParent.setMethod(method);
        mGdDebugParent.setRequire(true);
        mGdDebugParent.setInstructions(instructions);
        //包名
        String packageName = getActivity().getPackageName();
        //版本信息
        String versionInfo = GDAppInfo.getInstance().getVersionInfo(getActivity());
        //渠道信息
        String platform = GDAppInfo.getInstance().getPlatform(getActivity());
        //fbid
        String hostFacebookId = GDAppInfo.getInstance().getHostFaceBookId(getActivity());
        //line ID
        String mLineId = GDAppInfo.getInstance().getHostLineId(getActivity());
        //sdk版本信息
        String sdkVersion = GDAppInfo.getInstance().getSDKVersion(this);
        //获取appsflyer sdk版本
        String appsFlyerVersion = AppsFlyerLib.getInstance().getSdkVersion();
        //获取facebook sdk 版本
        String facebookVersion = FacebookSdk.getSdkVersion();
        //获取firebase sdk 版本
        String firebaseVersion = ResLoader.getString(this,"firebase_sdk_version");

        // Nine entries in a fixed order: package, version, SDK version, channel, Facebook id, LINE
        // id, then AppsFlyer, Facebook and Firebase versions; each value is concatenated into the
        // text as returned.
        String childrenMessage = "[{\"params\":\"包名\",\"time\":\""+packageName+"\"},"
                +"{\"params\":\"版本信息\",\"time\":\""+versionInfo+"\"},"
                +"{\"params\":\"SDK版本\",\"time\":\""+sdkVersion+"\"},"
                +"{\"params\":\"渠道\",\"time\":\""+platform+"\"},"
                +"{\"params\":\"fbid\",\"time\":\""+hostFacebookId+"\"},"
                +"{\"params\":\"line id\",\"time\":\""+mLineId+"\"},"
                +"{\"params\":\"AppsFlyer版本\",\"time\":\""+appsFlyerVersion+"\"},"
                +"{\"params\":\"Facebook版本\",\"time\":\""+facebookVersion+"\"},"
                +"{\"params\":\"Firebase-config庫版本\",\"time\":\""+firebaseVersion+"\"}]";


        mGdDebugParent.setDebugChildren(childrenMessage);
        return mGdDebugParent;
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back);
    }

    @Override
    public void init() {
        gd_header_title.setText(ResLoader.getString(getActivity(), "gd_debug"));

        // The loading layout is switched to state 2 while the list is built and back to 0 once the
        // adapter is set.
        gd_loading.showView(2);
        // Parallel to instructions: index i of both arrays describes the same item, and indices 0
        // and 1 are built by the two methods above, not by the loop.
        String [] methods = {
                "config",
                "com.android.vending.BILLING",
                GDDebugSharedPreferences.GD_USER,
                GDDebugSharedPreferences.GD_INIT,
                GDDebugSharedPreferences.GD_LOGIN,
                GDDebugSharedPreferences.GD_CHECK_SERVER,
                GDDebugSharedPreferences.GD_NEW_ROLE,
                GDDebugSharedPreferences.GD_SELECT_ROLE,
                GDDebugSharedPreferences.GD_SINGLE_PAY,
                GDDebugSharedPreferences.GD_AF_INIT,
                GDDebugSharedPreferences.GD_AF_LOGIN,
                GDDebugSharedPreferences.GD_AF_PURASE,
                GDDebugSharedPreferences.GD_EVENT_START_GAME,
                GDDebugSharedPreferences.GD_NOTIFICATION_PERMISSION
        };

        String [] instructions = {
                "配置信息",
                "谷歌支付權限",
                GDDebugSharedPreferences.GD_USER_EXPLAIN,
                GDDebugSharedPreferences.GD_INIT_EXPLAIN,
                GDDebugSharedPreferences.GD_LOGIN_EXPLAIN,
                GDDebugSharedPreferences.GD_CHECK_SERVER_EXPLAIN,
                GDDebugSharedPreferences.GD_NEW_ROLE_EXPLAIN,
                GDDebugSharedPreferences.GD_SELECT_ROLE_EXPLAIN,
                GDDebugSharedPreferences.GD_SINGLE_PAY_EXPLAIN,
                GDDebugSharedPreferences.GD_AF_INIT_EXPLAIN,
                GDDebugSharedPreferences.GD_AF_LOGIN_EXPLAIN,
                GDDebugSharedPreferences.GD_AF_PURASE_EXPLAIN,
                GDDebugSharedPreferences.GD_EVENT_START_GAME_EXPLAIN,
                GDDebugSharedPreferences.GD_NOTIFICATION_PERMISSION_EXPLAIN
        };

        // Second pair of parallel arrays for optional entries, which get the same lookup but are
        // added with the require flag false.
        String [] method = {
                GDDebugSharedPreferences.GD_APPSFLYER,
                GDDebugSharedPreferences.GD_PAY_LOCAL,
                GDDebugSharedPreferences.GD_EVENT,
                "gamedreamerAddLocalNotification"
        };
        String [] instruction = {
                GDDebugSharedPreferences.GD_APPSFLYER_EXPLAIN,
                GDDebugSharedPreferences.GD_PAY_LOCAL_EXPLAIN,
                GDDebugSharedPreferences.GD_EVENT_EXPLAIN,
                "添加本地通知"
        };

        // List order is display order: config, billing, the twelve remaining methods, then the
        // four optional ones, 18 items in all.
        List<GDDebugParent> mGdDebugParentList = new ArrayList<>();
        GDDebugParent mGdDebugParent = setConfigDebugItem(methods[0], instructions[0]);
        GDDebugParent mGdDebugParent_2 = setBillingDebugItem(methods[1], instructions[1]);

        mGdDebugParentList.add(mGdDebugParent);
        mGdDebugParentList.add(mGdDebugParent_2);
        // Recorded results are keyed by the same method strings used in the arrays; each value is
        // cast to a fastjson JSON node before conversion.
        Map<String, Object> map = new GDDebugSharedPreferences(getActivity()).getDebugList();

        // Starts at 2 because the first two entries were already built and added.
        for(int i=2;i<methods.length;++i){
            GDDebugParent mGdDebugParent_i = new GDDebugParent();
            mGdDebugParent_i.setMethod(methods[i]);
            mGdDebugParent_i.setRequire(true);
            mGdDebugParent_i.setInstructions(instructions[i]);
            // Only the recorded item's children are kept; method, flag and instructions always
            // come from the local arrays. When conversion yields null or no children, the item
            // shows no recorded data.
            GDDebugParent mGdDebugParent_write = JSON.toJavaObject((JSON) map.get(methods[i]),GDDebugParent.class);
            if(mGdDebugParent_write != null && (mGdDebugParent_write.getDebugChildren() != null)){
                mGdDebugParent_i.setDebugChildren(mGdDebugParent_write.getDebugChildren());
                System.out.println("bajie: "+mGdDebugParent_write.getDebugChildren());
            }
            mGdDebugParentList.add(mGdDebugParent_i);
        }

        for(int i=0;i<method.length;++i){
            GDDebugParent mGdDebugParent_test = new GDDebugParent();
            mGdDebugParent_test.setMethod(method[i]);
            mGdDebugParent_test.setRequire(false);
            mGdDebugParent_test.setInstructions(instruction[i]);
            GDDebugParent mGdDebugParent_write_test = JSON.toJavaObject((JSON) map.get(method[i]),GDDebugParent.class);
            if(mGdDebugParent_write_test != null && (mGdDebugParent_write_test.getDebugChildren() != null)){
                mGdDebugParent_test.setDebugChildren(mGdDebugParent_write_test.getDebugChildren());
            }
            mGdDebugParentList.add(mGdDebugParent_test);
        }

        // The adapter receives the finished list once, and nothing here rebuilds it later.
        mAdapter = new GDDebugExpandableAdapter(getActivity(), mGdDebugParentList);
        gd_listview.setAdapter(mAdapter);
        gd_loading.showView(0);
    }

    @Override
    public void onClick(View v) {
        if (v == gd_header_back) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void requestSuccess(GData gData) {

    }

    @Override
    public void requestFail(GData gData) {

    }
}
