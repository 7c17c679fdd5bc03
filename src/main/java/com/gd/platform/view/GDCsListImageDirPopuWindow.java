/*
 * Popup listing image folders in the content view's gd_list ListView; a tap marks that row
 * selected in the adapter and passes the folder to the listener from setOnImageDirSelected. A
 * touch outside the popup dismisses it.
 */
package com.gd.platform.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.adapter.GDCsListImageDirAdapter;
import com.gd.platform.dto.GDImageFloder;

import java.util.List;

public class GDCsListImageDirPopuWindow extends PopupWindow {
    private Context mContext;
    private List<GDImageFloder> mDatas;
    private OnImageDirSelected mImageDirSelected;
    private ListView mListView;
    private int mPosition;

    public GDCsListImageDirPopuWindow(View contentView, int width, int height, List<GDImageFloder> datas, Context context) {
        super(contentView, width, height, true);
        this.mContext = context;
        this.mPosition = 0;
        this.mDatas = datas;
        // A BitmapDrawable background is what lets PopupWindow deliver outside touches and
        // back-key dismissal on older Android versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Action 4 is MotionEvent.ACTION_OUTSIDE; consuming it dismisses the popup, and
                // other events pass through.
                if (event.getAction() == 4) {
                    GDCsListImageDirPopuWindow.this.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Runs after the popup settings; the content view passed in must contain a ListView with
        // id gd_list.
        this.initViews();
    }

    private void initViews() {
        int listId = ResLoader.getId(this.mContext, "gd_list");
        this.mListView = (ListView) this.getContentView().findViewById(listId);
        final GDCsListImageDirAdapter adapter = new GDCsListImageDirAdapter(this.mContext, this.mDatas);
        // mPosition is 0, so the first folder starts selected.
        adapter.setSelected(this.mPosition);
        this.mListView.setAdapter(adapter);
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selection updates even with no listener set, and the popup stays open after a
                // tap; position indexes mDatas directly.
                adapter.setSelected(position);
                if (GDCsListImageDirPopuWindow.this.mImageDirSelected != null) {
                    GDCsListImageDirPopuWindow.this.mImageDirSelected.selected((GDImageFloder) GDCsListImageDirPopuWindow.this.mDatas.get(position));
                }

            }
        });
    }

    /**
     * Can be set any time after construction, since the click handler reads the field at tap time.
     */
    public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
        this.mImageDirSelected = imageDirSelected;
    }

    public interface OnImageDirSelected {
        void selected(GDImageFloder floder);
    }
}
