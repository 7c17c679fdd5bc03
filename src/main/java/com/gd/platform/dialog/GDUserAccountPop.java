/*
 * Shows a drop-down list of saved user account records rendered by an adapter, with select and
 * delete callbacks declared in OnSelectListener. init builds a focusable popup whose width is a
 * scaled 960 and whose height wraps its content, and it passes the popup object itself to the
 * adapter. show toggles the popup below an anchor, dismiss closes it only if it is open, and
 * update refills the shared list in place.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gd.gdcore.annotation.ViewFinder;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.utils.ViewUtilV2;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.platform.adapter.GDUserAccountAdapter;
import com.gd.platform.dto.GDUserRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class GDUserAccountPop {
    private Context context;
    private List<GDUserRecordInfo> listAccount = new ArrayList<>();
    /**
     * The field is public, so code holding this popup, such as the adapter given it in init, can
     * read it. This class itself never calls the listener.
     */
    public OnSelectListener selectListener;
    private ListView gd_listview;
    private PopupWindow popupWindow;
    private GDUserAccountAdapter mGDUserAccountAdapter;

    public interface OnSelectListener {
        void onSelect(GDUserRecordInfo info);
        void onDelete(GDUserRecordInfo info);
    }

    public GDUserAccountPop(Context mContext) {
        this.context = mContext;
        init();
    }

    public void dismiss() {
        if(popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public GDUserAccountPop setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
        return this;
    }

    public void show(View view) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view);
        } else {
            popupWindow.dismiss();
        }
    }

    /**
     * Keeps the same list object the adapter was built with, clearing and refilling it before
     * notifying the adapter. An empty input leaves the list empty.
     */
    public void update(List<GDUserRecordInfo> user) {
        listAccount.clear();
        listAccount.addAll(user);
        mGDUserAccountAdapter.notifyDataSetChanged();
    }

    private void init() {
        View contentView = View.inflate(context, ResLoader.getLayout(context, "gd_login_account_pop"), null);
        ViewUtilV2.initView(this, new ViewFinder(contentView, context));
        popupWindow = new PopupWindow(contentView, (int)GDFixHelper.getFixWidth(context,960), WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        mGDUserAccountAdapter = new GDUserAccountAdapter(context,listAccount,this);
        gd_listview.setAdapter(mGDUserAccountAdapter);
    }
}
