/*
 * Lets the user file a customer-service question with a type, title, body and up to three picked
 * images, then posts it and closes on success. init reads the server code from the launch extras
 * and fills the question-type choices from cached values or string resources, while also asking
 * the server for a fresh list. Picked image Uris are decoded into Bitmaps that replace
 * mPictureList and update the count label. Commit disables the button until requestSuccess (type
 * 305) or requestFail turns it back on, and a type 410 reply overwrites and caches the type
 * arrays.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.action.GDCsOnlineAction;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDQuestionType;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDFileUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GdCsOnlineEditActivity extends GDBaseActivity {
    private static final String TAG = "IXBEVEL";
    /**
     * Passed when starting the image picker and matched in onActivityResult, so both places must
     * use this same value.
     */
    private static final int REQUEST_CODE_ACTION_GET_CONTENT = 100;

    private GDCsOnlineAction mAction;

    String title;
    private EditText gd_title;
    private EditText gd_content;
    private Activity mActivity;
    private Button gd_commit;
    private Button gd_header_back;
    private TextView gd_header_title;
    private RelativeLayout gd_select_img;
    private TextView gd_imgs_count;
    private TextView gd_question_type;

    /**
     * Holds the decoded images sent with the question; created in init and replaced whole on each
     * successful pick, never appended to.
     */
    private List<Bitmap> mPictureList;

    /**
     * Display names and server values are parallel arrays: the dialog item at index i shows
     * questionTypeList[i] and stores questionTypeValues[i], so both must always have equal length.
     */
    private String[] questionTypeList = null;
    private String[] questionTypeValues = null;

    /**
     * Stays null until the user picks an item in selectQuestionType, and is handed as-is to
     * checkCommitInput and sendQuestion.
     */
    private String questionTypeValue;//选择仅当前问题类型

    /**
     * With 2 pictures the label reads the gd_cs_online_img_count1 text, then "2", then the
     * gd_cs_online_img_count2 text; with none it shows the gd_cs_online_img_files text. It reads
     * mPictureList, so it needs the list created in init.
     */
    private void refreshImgCountUi() {
        int mPictureSize = mPictureList.size();
        if (mPictureSize > 0) {
            String str = mAction.getString("gd_cs_online_img_count1") + mPictureSize + mAction.getString("gd_cs_online_img_count2");
            gd_imgs_count.setText(str);
        } else {
            gd_imgs_count.setText(mAction.getString("gd_cs_online_img_files"));
        }
    }

    /**
     * Read from the launch extras in checkIntentParams and forwarded with every submitted
     * question; stays null when the extras carry no proxy map.
     */
    private String serverCode;


    /**
     * Prefers the type list cached in GDAppInfo and falls back to the bundled string arrays when
     * the cache is null or empty.
     */
    private void setQuestionTypeList() {
        List<GDQuestionType> questionTypes = GDAppInfo.getInstance().getQuestionType(mActivity);
        if (questionTypes != null && questionTypes.size() > 0) {
            int listTypeCount = questionTypes.size();
            questionTypeList = new String[listTypeCount];
            questionTypeValues = new String[listTypeCount];
            for (int i = 0; i < listTypeCount; i++) {
                questionTypeList[i] = questionTypes.get(i).getName();
                questionTypeValues[i] = questionTypes.get(i).getValue();
            }
        } else {

            questionTypeList = ResLoader.getStringArray(mActivity, "gd_question_type_arry");
            questionTypeValues = ResLoader.getStringArray(mActivity, "gd_question_type_values");
        }
        // Requests a fresh list regardless of where the local one came from; the reply lands in
        // requestSuccess case 410, which replaces both arrays and saves them so a later screen
        // starts from the cache.
        mAction.getQuestionTypeList();
    }


    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void bindListener() {
        setOnClick(gd_question_type, gd_select_img, gd_commit, gd_header_back);
    }

    /**
     * 从启动参数中读取serverCode
     */
    public boolean checkIntentParams() {
        // The extras hold a serialized HashMap under "PROXY_INTENT_DATA"; only its "serverCode"
        // entry is used, and a missing map leaves serverCode unchanged.
        if (getIntent().getExtras().getSerializable("PROXY_INTENT_DATA") != null) {
            HashMap paramsMap = (HashMap) getIntent().getExtras().getSerializable("PROXY_INTENT_DATA");
            serverCode = (String) paramsMap.get("serverCode");
        }
        // Returns true on every path, so the result cannot tell a caller whether parameters were
        // present.
        return true;
    }

    @Override
    public void init() {
        mActivity = getActivity();
        // Created here because refreshImgCountUi, the picker handler and the commit all read it.
        mPictureList = new ArrayList<>();

        checkIntentParams();

        gd_header_title.setText(ResLoader.getString(mActivity, "gd_cs_online"));
        // Keeps the keyboard hidden when the screen opens, even though the title field is
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setQuestionTypeList();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.i(TAG, "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + intent + "]");
        // Only this screen's own picker request with RESULT_OK is handled; a cancelled pick leaves
        // the current pictures untouched.
        if (requestCode == REQUEST_CODE_ACTION_GET_CONTENT) {
            if (resultCode == RESULT_OK) {
                ArrayList<Uri> uriList = new ArrayList<>();
                // Multi-select pickers return the items in ClipData, while single-select ones
                // return one Uri in getData, so both shapes are checked.
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    int count = clipData.getItemCount();
                    // More than three items is rejected whole with a toast; for example, picking 4
                    // images returns here and keeps the previous pictures rather than taking the
                    // first three.
                    if (count > 3) {
                        GDToast.showToast(getActivity(), ResLoader.getString(getActivity(), "gd_cs_img_count_limit"));
                        return;
                    }
                    for (int i = 0; i < count; i++) {
                        Uri data = clipData.getItemAt(i).getUri();
                        uriList.add(data);
                    }
                } else {
                    Uri data = intent.getData();
                    if (data != null) {
                        uriList.add(data);
                    } else {
                        GDToast.showToast(getActivity(), "Get Content Unknown Error: Uri Null.");
                    }
                }
                // Nothing to decode when the picker returned no Uri; the toast above has already
                // reported it.
                if (uriList.isEmpty()) {
                    return;
                }
                // Bound to the main looper so that, whichever thread GDFileUtil posts from, the
                // list and label change on the UI thread; the decoded list replaces the previous
                // pictures instead of extending them.
                Handler handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        // Ignores a reply carrying no bitmap list.
                        if (msg.obj == null || mPictureList == null) return;
                        mPictureList.clear();
                        mPictureList.addAll((List<Bitmap>)msg.obj);
                        refreshImgCountUi();
                    }
                };
                GDFileUtil.getBitmapFromUriAsync(getActivity(), uriList, handler);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Finishes explicitly after the base back handling.
        mActivity.finish();
    }

    @Override
    public void onClick(View v) {
        if (v == gd_question_type) {
            selectQuestionType(mActivity, gd_question_type);
        }
        if (v == gd_select_img) {
            Intent intent = new Intent();
            // Requests any image type with multiple selection allowed; the helper starts it with
            // REQUEST_CODE_ACTION_GET_CONTENT so the result reaches onActivityResult above.
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            GDPluginActivityHelper.startActivityForResultWithNotClassName(getActivity(), intent, REQUEST_CODE_ACTION_GET_CONTENT);
        }
        if (v == gd_commit) {
            title = gd_title.getText().toString();
            String content = gd_content.getText().toString();

            // Only when checkCommitInput accepts the type, title and body is anything sent;
            // otherwise the button stays clickable.
            if (mAction.checkCommitInput(questionTypeValue, title, content)) {//questionType, title, content

                // The body is Base64-encoded before sending while the title goes as typed; the
                // current picture list and serverCode go along with it.
                mAction.sendQuestion(questionTypeValue, title, GDUtil.base64Encode((content)), mPictureList, serverCode);

                // Blocks double submission until a reply arrives: requestSuccess case 305 or
                // requestFail re-enables it.
                gd_commit.setClickable(false);
            }
        }
        if (v == gd_header_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshImgCountUi();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //HTTP请求成功
    @Override
    public void requestSuccess(GData gData) {
        switch (gData.getRequestType()) {
            // Submit reply: the button is re-enabled first, a non-null "msg" is shown as an error
            // and wins over the code, and only code 1000 without a message returns RESULT_OK and
            // closes the screen. Any other code without a message leaves the form open with no
            // notice.
            case 305: {
                int code = (int) gData.getData().get("code");
                gd_commit.setClickable(true);
                String error = (String) gData.getData().get("msg");
                if (error != null) {
                    GDToast.showToast(mActivity, error);
                }
                else if (code == 1000) {
                    GDToast.showFastToast(mActivity, "gd_cs_submit_success_warning");
                    Intent returnIntent = new Intent();
                    mActivity.setResult(Activity.RESULT_OK, returnIntent);
                    mActivity.finish();
                }
            }
            break;
            // Question-type reply: only code 1000 with a positive "length" replaces the arrays;
            // for example, length 3 copies the first three entries of "types" and "values". Both
            // reply arrays must hold at least length entries or arraycopy throws.
            case 410: {
                int code = (int) gData.getData().get("code");
                if (code == 1000) {
                    int length = (int) gData.getData().get("length");
                    if (length > 0) {
                        questionTypeList = new String[length];
                        questionTypeValues = new String[length];
                        String[] type = (String[]) (gData.getData().get("types"));
                        String[] values = (String[]) (gData.getData().get("values"));
                        System.arraycopy(type, 0, questionTypeList, 0, length);
                        System.arraycopy(values, 0, questionTypeValues, 0, length);
                        // Caches the full reply arrays so setQuestionTypeList uses them next time
                        // instead of the bundled resources.
                        GDAppInfo.getInstance().saveQuestionType(mActivity, type, values);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    //http请求失败
    @Override
    public void requestFail(GData gData) {
        // Any failed request, whether submit or type list, re-enables the commit button so the
        // user can retry.
        GDToast.showFastToast(mActivity, "gd_network_fail");
        gd_commit.setClickable(true);
    }

    /**
     * Shows the current names as a list dialog; the chosen index writes the name into the given
     * view and the same index of questionTypeValues into questionTypeValue.
     */
    public void selectQuestionType(Context context, final TextView textView) {
        AlertDialog.Builder customizeDialog = new AlertDialog.Builder(context);
        customizeDialog.setTitle(ResLoader.getString(context, "gd_cs_online_type"));
        customizeDialog.setItems(questionTypeList,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        textView.setText(questionTypeList[which]);
                        questionTypeValue = questionTypeValues[which];
                    }
                });
        customizeDialog.show();
    }

}
