/*
 * Shows a focusable drop-down list of phone area codes and hands the tapped entry to a listener.
 * init inflates the layout, binds the fields through ViewUtilV2, sizes the popup from the scaled
 * design values 960 by 545, and fills the list from GDAppInfo. show toggles the popup under an
 * anchor view, and update swaps the list contents in place.
 */
package com.gd.platform.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gd.gdcore.annotation.ViewFinder;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.utils.ViewUtilV2;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.platform.adapter.GDPhoneAreaAdapter;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.util.GDToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 区号选项弹出列表
 */
public class GDPhoneAreaPop {
    private Context context;
    private List<GDPhoneAreaCodeInfo> list = new ArrayList<>();
    private ListView gd_listview;
    private GDPhoneAreaAdapter mGDPhoneAreaAdapter;
    private PopupWindow popupWindow;
    private GDPhoneAreaPop.OnSelectListener selectListener;

    public interface OnSelectListener {
        void onSelect(GDPhoneAreaCodeInfo info);
    }

    public GDPhoneAreaPop(Context mContext) {
        this.context = mContext;
        init();
    }

    private void init() {
        View contentView = View.inflate(context, ResLoader.getLayout(context, "gd_phone_area_pop"), null);
        ViewUtilV2.initView(this, new ViewFinder(contentView, context));
        popupWindow = new PopupWindow(contentView, (int) GDFixHelper.getFixWidth(context, 960), (int) GDFixHelper.getFixHeight(context, 545), true);
        // A background drawable is set, which PopupWindow needs on older platform versions to
        // dismiss on an outside touch.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // The adapter is built from this same list object, and update edits that object in place
        // before notifying the adapter.
        list = GDAppInfo.getInstance().getPhoneAreaCode(context);
        mGDPhoneAreaAdapter = new GDPhoneAreaAdapter(context, list);
        gd_listview.setAdapter(mGDPhoneAreaAdapter);
        gd_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With no listener set, a tap does nothing and the popup stays open. With a
                // listener, the chosen entry is delivered first and the popup is then dismissed.
                if (selectListener != null) {
                    selectListener.onSelect(list.get(i));
                    popupWindow.dismiss();
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    public void show(View view) {
        // An empty list shows a short toast instead of an empty popup. A call made while the popup
        // is showing closes it.
        if (list.size() == 0) {
            GDToast.showFastToast(context, "gd_phone_areacode_null");
            return;
        }
        if (!popupWindow.isShowing()) {
            popupWindow.showAsDropDown(view);
        } else {
            popupWindow.dismiss();
        }
    }

    public GDPhoneAreaPop update(List<GDPhoneAreaCodeInfo> list) {
        // Replaces the contents rather than the reference, then returns this so calls can be
        // chained.
        this.list.clear();
        this.list.addAll(list);
        mGDPhoneAreaAdapter.notifyDataSetChanged();
        return this;
    }
}
