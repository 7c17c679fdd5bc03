/*
 * Shows the conversation of one support question and lets the user reply with text or images. init
 * reads the quid and status extras and loads the thread with getQAList. A type 303 success fills
 * the list and starts a RefreshMsg thread that calls refreshMsg every 10 seconds; its 3031
 * responses append only the entries beyond the current list size. Text and images are both sent
 * with mAction.save, and a 306 success reloads the thread. isShowDialog decides whether leaving
 * asks the completion question and offers a rating, which is sent with score. A layout listener
 * slides the input bar above the soft keyboard, and taps outside selectable text clear the active
 * selection.
 */
package com.gd.platform.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gd.gdcore.core.GData;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.action.ActionUtil;
import com.gd.platform.action.GDCsOnlineAction;
import com.gd.platform.adapter.GDCsOnlineDetailAdapter;
import com.gd.platform.dialog.GDCsEvaluateDialog;
import com.gd.platform.dialog.GDDialogWith2Btn;
import com.gd.platform.dto.GDCsOnlineDetailInfo;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDFileUtil;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.platform.view.GDLoadingLayout;
import com.gd.platform.view.GDSelectableLinkTextView;

import java.util.ArrayList;
import java.util.List;

public class GdCsOnlineDetailActivity extends GDBaseActivity {

    public static final String INTENT_REQUEST_RETURN = "imgs";
    private static final int REQUEST_CODE_ACTION_GET_CONTENT = 100;
    public static final String EXTRA_QUID = "quid";
    public static final String EXTRA_STATUS = "status";
    private static final String TAG = "GdCsOnlineDetailActivity";
    /**
     * Minimum gap in milliseconds between two accepted text submissions.
     */
    private static final long DEFAULT_DEBOUNCE_TIME = 1000;
    private long lastClickTime;

    /**
     * Volatile because the RefreshMsg thread reads it while onStop and requestSuccess write it on
     * the UI thread.
     */
    private volatile boolean isDestory;

    /**
     * Keeps the current polling thread so that a later type 303 success can interrupt it before
     * starting a new one.
     */
    private Thread refreshThread;

    private long extraGqid;
    private int extraStatus;
    private GDCsOnlineAction mAction;

    private Activity mActivity;

    private Button gd_header_back;
    private TextView gd_header_title;
    private ListView gd_listview;
    private Button gd_submit;
    private Button gd_selectImg;
    private EditText gd_edit;
    private GDFixRelativeLayout gd_bottom;
    private GDLoadingLayout gd_loading;


    GDCsOnlineDetailAdapter adapter;
    ArrayList<GDCsOnlineDetailInfo> list;
    /**
     * Holds the latest full list from a 3031 response; only its tail beyond list.size() is copied
     * into list.
     */
    ArrayList<GDCsOnlineDetailInfo> refreshList;
    String content;
    /**
     * Raw text of the last accepted submission, compared before base64 encoding to reject sending
     * the same text twice.
     */
    private String lastContent;
    //是否显示评估表
    private boolean isShowDialog = true;

    private boolean canRetry = false;

    // 键盘监听相关
    private View rootView;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * The keyboard counts as shown when the hidden part of the window is more than 15% of the root
     * height. For example, a 2000 px root gives a 300 px threshold, so a 700 px gap counts as
     * shown.
     */
    private static final float KEYBOARD_THRESHOLD = 0.15f; // 键盘高度阈值
    private static final int KEYBOARD_ANIMATION_DURATION = 250; // 动画时长（毫秒）

    /**
     * 用于存储 底部输入框整体区域（即 gd_bottom 视图）在屏幕上的 绝对位置坐标
     */
    private final int[] bottomLocation = new int[2];
    /**
     * Reused coordinate buffers, so touch and layout handling allocate no new arrays.
     */
    private final int[] rootLocation = new int[2];

    @Override
    public boolean isBackPressed() {
        return false;
    }

    @Override
    public void bindListener() {
        setOnClick(gd_header_back, gd_selectImg, gd_submit);
    }


    @Override
    public void init() {

        mActivity = getActivity();

        gd_header_title.setText(mAction.getString("gd_cs_online"));
        setExtraParams();

        // 监听软键盘，以便刷新底部输入框布局位置
        setupKeyboardListener();

        // A missing quid gives -1. isShowDialog is cleared first so the screen finishes without
        // the completion dialog; showFastToast is given a resource key.
        if (extraGqid >= 0) {
            gd_loading.showView(2);
            mAction.getQAList(extraGqid);
            gd_loading.setOnLoadingLayoutListener(new GDLoadingLayout.OnLoadingLayoutListener() {
                @Override
                public void onRetryClick() {
                    mAction.getQAList(extraGqid);
                }
            });
        } else {
            isShowDialog = false;
            GDToast.showFastToast(mActivity, "gd_cs_get_detail_error");
            finish();
        }


    }

    private void setExtraParams() {
        // Both extras default to -1. A status of -1 is treated like any status other than 2, so
        // the input bar stays visible and the dialog rule can still apply.
        extraGqid = getIntent().getLongExtra(EXTRA_QUID, -1);
        extraStatus = getIntent().getIntExtra(EXTRA_STATUS, -1);
    }

    private void setupKeyboardListener() {
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // These fields belong to the listener instance and remember its last result, so
            // adjustBottomLayout runs only when something changes.
            private int previousHeight = 0;
            private boolean isKeyboardShowing = false;

            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                int totalHeight = rootView.getRootView().getHeight();
                int visibleHeight = visibleFrame.bottom;
                // The gap between the root height and the bottom of the visible frame, i.e.
                // whatever hides the bottom of the window. For example, root 2000 with visible
                // bottom 1300 gives 700.
                int keyboardHeight = totalHeight - visibleHeight;

                float thresholdHeight = totalHeight * KEYBOARD_THRESHOLD;
                boolean currentShowing = keyboardHeight > thresholdHeight;

                // Reacts to height changes as well as show/hide changes, so a keyboard that
                // changes height while open moves the bar again.
                if (currentShowing != isKeyboardShowing || previousHeight != keyboardHeight) {
                    isKeyboardShowing = currentShowing;
                    previousHeight = keyboardHeight;
                    if (gd_bottom != null) {
                        adjustBottomLayout(isKeyboardShowing, keyboardHeight, totalHeight);
                    }
                }
            }
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A multi-select picker returns ClipData, while a single pick may only set data.getData();
        // both cases are collected into uriList.
        if (requestCode == REQUEST_CODE_ACTION_GET_CONTENT && resultCode == RESULT_OK) {
            if (data == null) {
                GDToast.showToast(getActivity(), "Get Content Unknown Error: Intent Data Null.");
                return;
            }
            ArrayList<Uri> uriList = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                int itemCount = clipData.getItemCount();
                // More than three images rejects the whole selection with a toast instead of
                // keeping the first three.
                if (itemCount > 3) {
                    GDToast.showToast(getActivity(), ResLoader.getString(getActivity(), "gd_cs_img_count_limit"));
                    return;
                }
                for (int i = 0; i < itemCount; i++) {
                    uriList.add(clipData.getItemAt(i).getUri());
                }
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    uriList.add(uri);
                } else {
                    GDToast.showToast(getActivity(), "Get Content Unknown Error: Uri Null.");
                }
            }
            if (uriList.isEmpty()) return;

            // Bitmaps are decoded off the UI thread. The Handler is bound to the main looper, so
            // save runs on the UI thread with a null text and the images as its third argument.
            GDFileUtil.getBitmapFromUriAsync(getActivity(), uriList, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (msg.obj != null) {
                        mAction.save(extraGqid, null, (List) msg.obj);
                    }
                }
            });

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, and the event is always passed on to super, so the tap
        // still reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 点击空白区域时清空选择
            if (GDSelectableLinkTextView.hasActiveSelection()
                    && !isTouchInsideSelectableLinkTextView(ev)) {
                GDSelectableLinkTextView.clearActiveSelection();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchInsideSelectableLinkTextView(MotionEvent ev) {
        if (rootView == null) {
            return false;
        }
        rootView.getLocationOnScreen(rootLocation);
        // Converts raw screen coordinates into rootView coordinates by subtracting rootView's own
        // screen position.
        int x = (int) ev.getRawX() - rootLocation[0];
        int y = (int) ev.getRawY() - rootLocation[1];
        View target = findViewAt(rootView, x, y);
        return target instanceof GDSelectableLinkTextView;
    }

    private View findViewAt(View root, int x, int y) {
        // The bounds test uses >, so a point on the right or bottom edge counts as inside.
        // Children are scanned from last to first so the topmost drawn child wins, and views that
        // are not VISIBLE are skipped. Child coordinates are shifted only by getLeft and getTop.
        if (root == null || x < 0 || y < 0 || x > root.getWidth() || y > root.getHeight()) {
            return null;
        }
        View topMatch = root;
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                int childX = x - child.getLeft();
                int childY = y - child.getTop();
                View target = findViewAt(child, childX, childY);
                if (target != null) {
                    topMatch = target;
                    return topMatch;
                }
            }
        }
        // When no visible child contains the point, the group itself is the match.
        return topMatch;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tells the polling loop to stop; it notices at its next check, so one more refreshMsg
        // call may still follow. A later type 303 success sets the flag back to false.
        isDestory = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back();
    }

    public void back() {
        // "No" simply finishes. "Yes" opens the rating dialog, and each rating change calls score;
        // the type 304 success then closes that dialog and the screen.
        if (isShowDialog) {
            GDDialogWith2Btn dialog = new GDDialogWith2Btn(mActivity);
            dialog.show();
            dialog.setMsg(ResLoader.getString(getActivity(), "gd_cs_online_detail_iscompleted"));
            dialog.setBtnClickListener(new GDDialogWith2Btn.GDBtnClickListener() {
                @Override
                public void onNoClick() {
                    dialog.cancel();
                    finish();
                }

                @Override
                public void onYesClick() {
                    dialog.cancel();
                    evaluateDialog = new GDCsEvaluateDialog(getActivity());
                    evaluateDialog.show();
                    evaluateDialog.setOnRatingBarChangeListener(new GDCsEvaluateDialog.OnRatingBarChangeListener() {
                        @Override
                        public void onRatingChanged(int rating) {
                            mAction.score(extraGqid, rating);
                        }
                    });
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Kept as a field because the type 304 success handler has to cancel it.
     */
    GDCsEvaluateDialog evaluateDialog;

    //点击事件处理
    @Override
    public void onClick(View view) {
        if (view == gd_header_back) {
            back();
        } else if (view == gd_selectImg) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Allowing multiple selection makes the picker able to return ClipData, which
            // onActivityResult checks against the three-image limit.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            GDPluginActivityHelper.startActivityForResultWithNotClassName(getActivity(), intent, REQUEST_CODE_ACTION_GET_CONTENT);
        } else if (view == gd_submit) {
            content = ActionUtil.getTrimmedText(gd_edit);

            // getTrimmedText makes input that is only whitespace count as empty.
            if (content.equals("")) {
                GDToast.showFastToast(mActivity, "gd_cs_online_empty_error");
                return;
            }
            if (content.equals(lastContent)) {
                GDToast.showFastToast(mActivity, "gd_cs_online_detail_commit_repeat");
                return;
            }

            // 防止短时间内重复提交
            long nowTime = System.currentTimeMillis();
            // Example: a submission accepted at 5000 ms followed by one at 5800 ms gives a gap of
            // 800, which is not over 1000, so the busy toast shows; at 6100 ms it is accepted. The
            // empty and repeat checks run first and do not reset the timer.
            if (nowTime - lastClickTime > DEFAULT_DEBOUNCE_TIME) {
                lastContent = content;
                lastClickTime = nowTime;
                // From here the content field holds the encoded text, while lastContent keeps the
                // raw text.
                content = GDUtil.base64Encode(content);
                mAction.save(extraGqid, content, null);
            } else {
                GDToast.showFastToast(mActivity, "gd_cs_online_detail_commit_busy");
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // 移除键盘监听器
        if (rootView != null && keyboardLayoutListener != null) {

            // Removes the listener so the view tree stops calling into this activity after it is
            // destroyed.
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }


    //请求失败
    @Override
    public void requestFail(GData data) {
        // A failed thread load hides the input bar and turns off the leave dialog. A failed rating
        // closes the screen with a network toast.
        if (data.getRequestType() == 303) {
            gd_bottom.setVisibility(View.INVISIBLE);
            gd_loading.showView(1);
            canRetry = true;
            isShowDialog = false;
        } else if (data.getRequestType() == 304) {
            mActivity.finish();
            GDToast.showFastToast(mActivity, "gd_network_fail");
        }
    }

    @Override
    public void requestSuccess(GData data) {
        //界面元素赋值
        gd_loading.showView(0);
        int requestType = data.getRequestType();
        int code = (int) data.getData().get("code");
        if (requestType == 303) {
            String msg = (String) data.getData().get("msg");
            // The list is shown only for code 1000 with no msg; code 1000 with a msg takes the
            // else branch.
            if (code == 1000 && msg == null) {
                // This value is provisional; setIsShowDialog at the end of the branch replaces it
                // with the last-sender rule.
                isShowDialog = extraStatus == 1;
                if (extraStatus == 2) {
                    gd_bottom.setVisibility(View.GONE);
                } else {
                    gd_bottom.setVisibility(View.VISIBLE);
                }
                list = (ArrayList<GDCsOnlineDetailInfo>) data.getData().get("list");
                adapter = new GDCsOnlineDetailAdapter(list, mActivity);

                gd_listview.setAdapter(adapter);
                gd_listview.setSelection(adapter.getCount() - 1);

                gd_loading.showView(0);

                // Reset so that a reload after onStop starts polling again.
                isDestory = false;
                //开启异步线程刷新消息
                if (refreshThread != null) {
                    refreshThread.interrupt();
                }
                refreshThread = new Thread(new RefreshMsg());
                refreshThread.start();

            } else {

                // The non-finishing branch returns before setIsShowDialog, so isShowDialog stays
                // false while the error is shown.
                if ((boolean) data.getData().get("isFinish")) {
                    mActivity.finish();
                    GDToast.showToast(mActivity, (String) data.getData().get("msg"));
                } else {
                    gd_loading.showView(1);
                    gd_loading.setErrorMsg(msg);
                    isShowDialog = false;
                    return;
                }

            }
            setIsShowDialog();
        } else if (requestType == 3031) {
            if (code == 1000) {
                refreshList = (ArrayList<GDCsOnlineDetailInfo>) data.getData().get("list");

                // Treats the refreshed list as the old one plus new entries at the end. For
                // example, old size 5 and new size 7 appends indexes 5 and 6; equal sizes change
                // nothing.
                int oldSize = list.size();
                int newSize = refreshList.size();
                if (oldSize == newSize) {
                    return;
                } else {
                    for (int i = oldSize; i < newSize; i++) {
                        System.out.println("before size:" + list.size());
                        list.add(refreshList.get(i));
                        System.out.println("after size:" + list.size());
                    }
                    adapter.notifyDataSetChanged();
                    gd_listview.setSelection(adapter.getCount() - 1);
                    setIsShowDialog();
                }

            }
        } else if (requestType == 304) {
            // evaluateDialog is only assigned in the "Yes" path of back().
            evaluateDialog.cancel();
            mActivity.finish();
            GDToast.showToast(mActivity, (String) data.getData().get("msg"));
        } else if (requestType == 306) {
            String msg = (String) data.getData().get("msg");
            // A msg takes precedence over the code. Code 1000 with no msg reloads the whole thread
            // through getQAList, which also restarts polling, and clears the input.
            if (msg != null) {
                GDToast.showToast(mActivity, msg);
            } else if (code == 1000) {
                mAction.getQAList(extraGqid);
                gd_edit.setText(null);
            }
        }
    }

    /**
     * The dialog is allowed only when the status is not 2 and the last entry's getFrom() equals
     * "server"; a null or empty list disables it.
     */
    private void setIsShowDialog() {
        // 没有记录时不弹出
        if (list == null || list.isEmpty()) {
            isShowDialog = false;
            return;
        }
        //判断最后一条记录是不是服务器的
        boolean lastFromServer = list.get(list.size() - 1).getFrom().equals("server");
        if ((extraStatus != 2) && lastFromServer) {
            isShowDialog = true;
        } else {
            isShowDialog = false;
        }

    }

    /**
     * 根据软键盘显隐状态调整底部布局的位置
     *
     * @param show           true表示显示软键盘
     * @param keyboardHeight 软键盘高度
     * @param totalHeight    根视图总高度
     */
    private void adjustBottomLayout(boolean show, int keyboardHeight, int totalHeight) {
        if (gd_bottom == null) {
            return;
        }
        float targetY = 0;
        if (show) {
            // 获取底部布局在屏幕中的位置
            gd_bottom.getLocationOnScreen(bottomLocation);
            // bottomLocation[1] 是底部布局顶部在屏幕中的y坐标
            // 如果键盘遮挡住了底部布局，则需要上移
            int bottomLayoutBottom = bottomLocation[1] - (int) gd_bottom.getTranslationY() + gd_bottom.getHeight();
            int visibleScreenBottom = totalHeight - keyboardHeight;
            if (bottomLayoutBottom > visibleScreenBottom) {
                // 计算需要移动的距离，使底部布局底部与键盘顶部对齐
                int offset = bottomLayoutBottom - visibleScreenBottom;
                // 上移的距离为负值
                targetY = -offset;
            } else {
                targetY = 0;
            }
        }
        // With the keyboard hidden, targetY stays 0 and the bar slides back to its layout
        // position.
        gd_bottom.animate()
                .translationY(targetY)
                .setDuration(KEYBOARD_ANIMATION_DURATION)
                .start();
    }


    public class RefreshMsg implements Runnable {

        /**
         * The private constructor means only this activity creates the runnable.
         */
        private RefreshMsg() {
        }

        @Override
        public void run() {
            while (true) {
                // Checked before each sleep, so the first refresh comes 10 seconds after the load
                // and a stop takes effect only after the current sleep.
                if (isDestory || Thread.currentThread().isInterrupted()) {
                    break;
                }
                try {
                    Thread.sleep(10000);
                    mAction.refreshMsg(extraGqid);
                } catch (InterruptedException e) {
                    Log.w("RefreshMsg", "Message refresh thread interrupted", e);
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
    }
}
