/*
 * Lets a user browse their own customer-service questions and the conversation under each, read
 * the question types, post new questions, reply to a question, rate a question, and pick images
 * from the device gallery to attach. Each request method builds a parameter map and sends it
 * through jsonRequest with a numeric request id. The response comes back to jsonRequestHandle,
 * which switches on that same id and writes "code", "msg", "list" and similar keys into the shared
 * result map. Image picking is a separate two-step path: scanImgs fills mGruopMap and posts it to
 * a Handler, then subGroupOfImage turns such a map into folder entries.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.gd.gdcore.core.GDPostBean;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDRoleIdInfo;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDCsOnlineDetailInfo;
import com.gd.platform.dto.GDCsQAList;
import com.gd.platform.dto.GDImageFloder;
import com.gd.platform.dto.GDQuestionListInfo;
import com.gd.platform.dto.GDQuestionType;
import com.gd.platform.dto.GDQuestionTypeList;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDFileUtil;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GDCsOnlineAction extends GDAction {

    /**
     * Value of Message.what posted by scanImgs when the scan ends; the receiving Handler has to
     * match on this number to pick up the folder map in msg.obj.
     */
    public static final int SCAN_IMG_FINISH = 17;

    /**
     * Maps a folder name to the image paths found in it, plus one extra key (the localized
     * "gd_cs_all_img" string) that holds every path. It lives as long as this object and is filled
     * only by scanImgs.
     */
    private HashMap<String, List<String>> mGruopMap = new HashMap<>();

    public GDCsOnlineAction(Context context) {
        super(context);
    }

    @Override
    public void jsonRequestHandle(JSONObject obj, int requestId, int code, GDPostBean bean) {
        // "code" is stored before the switch, so every response leaves at least the server code in
        // the map, even for ids or codes that add nothing else.
        Map<String, Object> map = getMap();
        map.put("code", code);
        switch (requestId) {
            case 302:

                // 1000 gives the list; 1001 is a login problem and sets isFinish true; 3505 is an
                // empty record list and sets isFinish false. Any other code uses the message the
                // server sent.
                if (code == 1000) {
                    map.put("list", ((GDQuestionListInfo) bean.getObj()).getData());
                } else if (code == 1001) {
                    map.put("isFinish", true);
                    map.put("msg", getString("gd_cs_login_error"));
                } else if (code == 3505) {//查询留言记录列表为空
                    map.put("isFinish", false);
                    map.put("msg", getString("gd_cs_list_empty"));
                } else {
                    map.put("isFinish", false);
                    map.put("msg", ((GDQuestionListInfo) bean.getObj()).getMessage());
                }
                break;
            case 303:
                if (code == 1000) {
                    ArrayList<GDCsOnlineDetailInfo> list = ((GDCsQAList) bean.getObj()).getData();
                    // A successful reply with a null or empty conversation is treated like a
                    // failure. The return has the same effect as the break, because nothing runs
                    // after the switch.
                    if (list == null || list.size() == 0) {
                        map.put("isFinish", true);
                        map.put("msg", getString("gd_cs_get_detail_error"));
                        return;
                    }
                    map.put("list", list);
                } else if (code == 1001) {
                    map.put("isFinish", true);
                    map.put("msg", getString("gd_cs_login_error"));
                } else {
                    map.put("isFinish", true);
                    map.put("msg", getString("gd_cs_get_detail_error"));
                }
                break;
            case 304:
                // Rating results only ever set "msg": 3007, 1000 and 3501 each get their own
                // string, and every other code gets the generic network failure text.
                if (code == 3007) {
                    map.put("msg", getString("gd_cs_score_net_error"));
                } else if (code == 1000) {
                    map.put("msg", getString("gd_cs_score_success"));
                } else if (code == 3501) {
                    map.put("msg", getString("gd_cs_score_3501_error"));
                } else {
                    map.put("msg", getString("gd_network_fail"));
                }
                break;
            case 305://发送新问题
                // On 1000 nothing beyond "code" is written, so a caller must test the code and not
                // look for "msg" to detect success.
                if (code == 3507) {
                    map.put("msg", getString("gd_cs_login_error"));
                } else if (code != 1000) {
                    map.put("msg", getString("gd_network_fail"));
                }
                break;
            case 306:
                // Reply results: 3507 means login, 3501 reuses the rating error text, 3502 reuses
                // the detail error text, and any other non-1000 code is a network failure.
                if (code == 3507) {
                    map.put("msg", getString("gd_cs_login_error"));
                } else if (code == 3501) {
                    map.put("msg", getString("gd_cs_score_3501_error"));
                } else if (code == 3502) {
                    map.put("msg", getString("gd_cs_get_detail_error"));
                } else if (code != 1000) {
                    map.put("msg", getString("gd_network_fail"));
                }
                break;
            // Refresh uses the same endpoint and response class as 303, but it only fills "list"
            // on success and writes no message or isFinish on failure.
            case 3031:
                if (code == 1000) {
                    map.put("list", ((GDCsQAList) bean.getObj()).getData());
                }
                break;
            case 410:
                if (code == 1000) {
                    ArrayList<GDQuestionType> list = ((GDQuestionTypeList) bean.getObj()).getData();
                    // "length" is written even when it is zero. Names and values go into two
                    // parallel arrays by index. For example, three types give types[0..2] and
                    // values[0..2], and values[i] belongs to types[i].
                    int lenght;
                    if (list == null) {
                        lenght = 0;
                    } else {
                        lenght = list.size();
                    }

                    map.put("length", lenght);

                    if (lenght > 0) {
                        String[] types = new String[lenght];
                        String[] values = new String[lenght];

                        for (int i = 0; i < lenght; ++i) {
                            types[i] = list.get(i).getName();
                            values[i] = list.get(i).getValue();
                        }

                        map.put("types", types);
                        map.put("values", values);
                    }
                }
                break;
        }
    }

    @Override
    public void requestBefore() {
    }

    /**
     * A network-level failure only prints the stack trace and writes nothing to the result map.
     */
    @Override
    public void requestFailed(VolleyError e, int requestId, GDPostBean bean) {
        e.printStackTrace();
    }


    /**
     * Fetches the user's question list with session id, token and game code; the reply is handled
     * under id 302.
     */
    public void getQuestionList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sessionid", GDAppInfo.getInstance().getUserInfo(context).getSessionid());
        map.put("gamecode", GDAppInfo.getInstance().getGameCode(context));
        map.put("token", GDAppInfo.getInstance().getUserInfo(context).getToken());
        map.put("language", GDAppInfo.getInstance().getLanguage(context));
        map.put("platform", GDAppInfo.getInstance().getPlatform(context));
        map.put("comefrom", "android");

        GDPostBean bean = new GDPostBean(GDConfig.GET_QUESTION_LIST, 302, map, GDQuestionListInfo.class);
        bean.setShowLoading(false);
        bean.setHandlerService(false);
        jsonRequest(bean);
    }

    public void getQuestionTypeList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("language", GDAppInfo.getInstance().getLanguage(context));
        // Only locale and platform data are sent, with no session or token, so the type list can
        // be loaded before the user is identified.
        map.put("timestamp", GDTimeUtil.getTimestamp());
        map.put("platform", GDAppInfo.getInstance().getPlatform(context));
        map.put("comefrom", "android");

        GDPostBean bean = new GDPostBean(GDConfig.GET_QUESTION_TYPE_LIST, 410, map, GDQuestionTypeList.class);
        bean.setShowLoading(false);
        bean.setHandlerService(false);
        jsonRequest(bean);
    }

    public void getQAList(long qpid) {

        HashMap<String, String> map = new HashMap<>();
        map.put("sessionid", GDAppInfo.getInstance().getUserInfo(context).getSessionid());
        map.put("token", GDAppInfo.getInstance().getUserInfo(context).getToken());
        map.put("qpid", String.valueOf(qpid));
        String language = GDAppInfo.getInstance().getLanguage(context);
        map.put("language", language);
        map.put("comefrom", "android");
        String platfrom = GDAppInfo.getInstance().getPlatform(context);
        map.put("platform", platfrom);

        GDPostBean bean = new GDPostBean(GDConfig.GET_QA_LIST, 303, map, GDCsQAList.class);
        bean.setShowLoading(false);
        bean.setHandlerService(false);
        jsonRequest(bean);
    }

    /**
     * Sends exactly the parameters of getQAList but under id 3031, so the reply goes to the quiet
     * refresh branch and not to the one that reports errors.
     */
    public void refreshMsg(long qpid) {

        HashMap<String, String> map = new HashMap<>();
        map.put("sessionid", GDAppInfo.getInstance().getUserInfo(context).getSessionid());
        map.put("token", GDAppInfo.getInstance().getUserInfo(context).getToken());
        map.put("qpid", String.valueOf(qpid));
        String language = GDAppInfo.getInstance().getLanguage(context);
        map.put("language", language);
        map.put("comefrom", "android");
        String platfrom = GDAppInfo.getInstance().getPlatform(context);
        map.put("platform", platfrom);

        GDPostBean bean = new GDPostBean(GDConfig.GET_QA_LIST, 3031, map, GDCsQAList.class);
        bean.setShowLoading(false);
        bean.setHandlerService(false);

        jsonRequest(bean);
    }

    /**
     * 评价留言
     *
     * @param qpid
     */
    public void score(long qpid, int mark) {
        HashMap<String, String> map = new HashMap<>();
        String sessionid = GDAppInfo.getInstance().getUserInfo(context).getSessionid();
        String token = GDAppInfo.getInstance().getUserInfo(context).getToken();
        map.put("qpid", String.valueOf(qpid));
        map.put("mark", String.valueOf(mark));
        map.put("sessionid", sessionid);
        map.put("token", token);
        String language = GDAppInfo.getInstance().getLanguage(context);
        map.put("language", language);
        map.put("comefrom", "android");
        String platfrom = GDAppInfo.getInstance().getPlatform(context);
        map.put("platform", platfrom);

        // No response class is passed, which fits case 304: that branch only reads the code and
        // never touches bean.getObj().
        GDPostBean bean = new GDPostBean(GDConfig.CS_SCORE, 304, map);
        bean.setHandlerService(false);
        bean.setShowLoading(false);

        jsonRequest(bean);
    }

    /**
     * 发送新的问题
     *
     * @param title
     * @param content
     * @param img
     */
    public void sendQuestion(String type, String title, String content,
                             List<Bitmap> img, String serverCode) {
        HashMap<String, String> map = new HashMap<>();
        GDAppInfo appInfo = GDAppInfo.getInstance();
        String sessionid = appInfo.getUserInfo(context).getSessionid();
        // The timestamp is a decimal count of milliseconds. The same string goes into the
        // signature and the "timestamp" field, so both must stay in step.
        String timestamp = System.currentTimeMillis() + "";
        String game = appInfo.getGameCode(context);
        map.put("sessionid", sessionid);
        map.put("gamecode", game);
        map.put("content", content);
        map.put("title", title);
        map.put("type", type);
        map.put("token", appInfo.getUserInfo(context).getToken());
        // The signature is the MD5 of game code, type, timestamp and LOGIN_KEY joined in that
        // order. For example, game "abc", type "2" and timestamp "123" hash "abc2123" followed by
        // the key. Changing this order changes the hash.
        StringBuffer signature = new StringBuffer(game);

        signature.append(type).append(timestamp)
                .append(GDConfig.LOGIN_KEY);
        map.put("signature", MD5.getMD5(signature.toString()));

        map.put("timestamp", timestamp);
        map.put("language", GDAppInfo.getInstance().getLanguage(context));
        map.put("comefrom", "android");
        String platfrom = GDAppInfo.getInstance().getPlatform(context);
        map.put("platform", platfrom);

        GDRoleIdInfo roleIdInfo = GDAppInfo.getInstance().getRoleInfo(context);
        // When there is no role info, the literal text "null" is sent for roleId and roleName
        // rather than leaving the fields out; serverCode below follows the same rule.
        map.put("roleId", roleIdInfo == null ? "null" : roleIdInfo.getRoleId());
        map.put("roleName", roleIdInfo == null ? "null" : roleIdInfo.getRoleName());

        if (serverCode == null) {
            serverCode = "null";
        }
        map.put("servercode", serverCode);

        int length;
        if (img == null) {
            length = 0;
        } else {
            length = img.size();
        }

        if (length > 0) {
            Bitmap bitmap;

            // Images are sent as file1, file2 and so on, numbered by their list position. If one
            // fails to compress, only its key is missing and the loop goes on. With three bitmaps
            // where the second fails, file1 and file3 are sent.
            for (int i = 0; i < length; ++i) {
                bitmap = img.get(i);
                try {
                    map.put("file" + (i + 1),
                            GDFileUtil.compressImageToBase64(bitmap, 500));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        GDPostBean bean = new GDPostBean(GDConfig.SEND_QUESTION, 305, map);
        bean.setHandlerService(false);
        jsonRequest(bean);
    }

    /**
     * 保存用户反馈
     *
     * @param qpid
     * @param content
     * @param img
     */
    public void save(long qpid, String content, List<Bitmap> img) {
        HashMap<String, String> map = new HashMap<>();
        String sessionid = GDAppInfo.getInstance().getUserInfo(context).getSessionid();
        String token = GDAppInfo.getInstance().getUserInfo(context).getToken();
        String timestamp = System.currentTimeMillis() + "";
        map.put("qpid", String.valueOf(qpid));
        map.put("sessionid", sessionid);
        map.put("token", token);
        // Here the signature is the MD5 of qpid, timestamp and LOGIN_KEY. For example, qpid 42 and
        // timestamp "123" hash "42123" followed by the key.
        StringBuffer signature = new StringBuffer();

        signature.append(qpid).append(timestamp)
                .append(GDConfig.LOGIN_KEY);
        map.put("signature", MD5.getMD5(signature.toString()));
        map.put("timestamp", timestamp);
        map.put("language", GDAppInfo.getInstance().getLanguage(context));
        map.put("comefrom", "android");
        String platfrom = GDAppInfo.getInstance().getPlatform(context);
        map.put("platform", platfrom);

        int length;
        if (img == null) {
            length = 0;
        } else {
            length = img.size();
        }

        if (length > 0) {
            Bitmap bitmap;

            // Unlike sendQuestion, the first compression failure ends the loop, so every image
            // after it is left out of the request.
            for (int i = 0; i < length; ++i) {
                bitmap = img.get(i);
                try {
                    map.put("file" + (i + 1),
                            GDFileUtil.compressImageToBase64(bitmap, 500));
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } else {
            map.put("content", content);
        }

        GDPostBean bean = new GDPostBean(GDConfig.CS_SAVE, 306, map);
        bean.setHandlerService(false);
        // This is the only request in the class that turns the loading indicator on.
        bean.setShowLoading(true);
        jsonRequest(bean);
    }

    /**
     * Returns true when the input contains at least one '%' anywhere, for example "50%" gives
     * true.
     */
    private boolean checkSpecialChar(String input) {
        Pattern p = Pattern.compile("%");
        Matcher m = p.matcher(input);
        return m.find();
    }

    public boolean checkCommitInput(String type, String title, String content) {

        // The checks run in this order: type, title, content, then '%' in title and in content.
        // The first one that fails shows its toast and returns false. The type must parse to a
        // non-zero integer, so "0" is rejected and a non-numeric string makes Integer.valueOf
        // throw NumberFormatException.
        if (type == null || Integer.valueOf(type) == 0) {
            GDToast.showFastToast(context, "gd_cs_question_type_not_null");
            return false;
        }

        if (title == null || title.trim().equals("")) {
            GDToast.showFastToast(context, "gd_cs_question_title_not_null");
            return false;
        }

        if (content == null || content.trim().equals("")) {
            GDToast.showFastToast(context, "gd_cs_question_content_not_null");
            return false;
        }

        if (checkSpecialChar(title)) {
            GDToast.showFastToast(context, "gd_cs_question_title_error");
            return false;
        }

        if (checkSpecialChar(content)) {
            GDToast.showFastToast(context, "gd_cs_question_content_error");
            return false;
        }

        return true;
    }

    public String getString(String key) {
        return ResLoader.getString(context, key);
    }


    /**
     * Reads the pixel width of the activity's default display; getScreenHeight does the same for
     * the height.
     */
    public int getScreenWidth(Activity activity) {
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 获取屏幕高度
     *
     * @param activity
     * @return
     */
    public int getScreenHeight(Activity activity) {
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 扫描图片
     */
    public void scanImgs(final Handler mHandler) {
        // The query and the grouping run on the calling thread, and the result reaches the caller
        // only through the posted message.
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        //只查询jpeg和png的图片
        ContentResolver mContentResolver = context.getContentResolver();
        // Only JPEG and PNG rows are selected, sorted by DATE_MODIFIED, so each group's paths
        // follow that order.
        Cursor mCursor = mContentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                        + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED);

        ArrayList<String> allList = new ArrayList<>();
        while (mCursor.moveToNext()) {
            //获取图片的路径
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

            File parentFile = new File(path);

            // The same all-images list object is put again on every row. The key therefore exists
            // as soon as one row is read, even if none of the files exists; with zero rows the key
            // is never added.
            mGruopMap.put(ResLoader.getString(context, "gd_cs_all_img"), allList);

            // Rows whose file is missing on disk are left out of both the all-images list and the
            // folder lists.
            if (!parentFile.exists()) {
                continue;
            }
            //获取父路径名
            String parentName = new File(path).getParentFile().getName();

            //根据父路径名将图片放入到mGruopMap中
            mGruopMap.get(ResLoader.getString(context, "gd_cs_all_img")).add(path);
            if (!mGruopMap.containsKey(parentName)) {
                List<String> chileList = new ArrayList<>();
                chileList.add(path);
                mGruopMap.put(parentName, chileList);
            } else {
                mGruopMap.get(parentName).add(path);
            }
        }
        // The message carries the field map itself. Nothing in this class clears it, so a second
        // scan appends the same paths to the lists from the first.
        mCursor.close();

        //通知Handler扫描完成
        mHandler.obtainMessage(SCAN_IMG_FINISH, mGruopMap).sendToTarget();
    }

    /**
     * Turns a folder-to-paths map into display entries that hold the name, the count and the first
     * path as cover, with the all-images entry placed first.
     */
    public List<GDImageFloder> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {
        //没有图片
        if (mGruopMap.size() == 0) {
            // An empty map returns null, not an empty list, so callers need a null check.
            return null;
        }

        List<GDImageFloder> list = new ArrayList<>();

        Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();

        GDImageFloder floder;
        while (it.hasNext()) {
            floder = new GDImageFloder();
            Map.Entry<String, List<String>> entry = it.next();
            String key = entry.getKey();
            List<String> value = entry.getValue();
            // Folders with no paths get no entry.
            if (value.isEmpty()) {
                continue;
            }

            floder.setFolderName(key);
            floder.setImageCounts(value.size());
            floder.setTopImagePath(value.get(0));
            // The all-images entry is put at index 0 and all other folders follow in HashMap
            // order. For example, {all:[a,b,c], DCIM:[a,b], Pics:[c]} gives all(3, cover a) first,
            // then DCIM and Pics in no fixed order.
            if (key.equals(getString("gd_cs_all_img"))) {
                list.add(0, floder);
            } else {
                list.add(floder);
            }
        }

        return list;
    }
}
