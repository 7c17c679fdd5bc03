/*
 * Lists saved login accounts inside an account popup, and each row shows a login-type icon, the
 * user name and a delete button. Tapping a row hands its record to the popup's selectListener and
 * closes the popup. Tapping delete opens a confirmation dialog, whose callback removes the record
 * from the store and, on success, from this adapter's list. The popup is shared state: its
 * selectListener is read on every click, and it is dismissed on selection or when the list becomes
 * empty.
 */
package com.gd.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.dialog.GDDeleteAccountTips;
import com.gd.platform.dialog.GDUserAccountPop;
import com.gd.platform.dto.GDUserRecordInfo;
import com.gd.platform.holder.GDViewHolder;
import com.gd.platform.util.GDToast;
import com.gd.platform.util.GDUtil;

import java.util.List;

public class GDUserAccountAdapter extends GDBaseAdapter {

    private GDUserAccountPop mGDUserAccountPop;

    public GDUserAccountAdapter(Context context, List list, GDUserAccountPop mGDUserAccountPop) {
        super(context, list);
        this.mGDUserAccountPop = mGDUserAccountPop;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getLayout(context, "gd_login_account_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cast assumes the list holds only GDUserRecordInfo entries.
        final GDUserRecordInfo data = (GDUserRecordInfo) list.get(position);
        GDUtil.setLoginTypeIcon(data.getUserLoginType(), holder.gd_icon, data.getThirdType());
        holder.gd_account.setText(data.getUserName());
        // Both listeners are set again on every bind, replacing those of the recycled view, so
        // each one captures the position being bound now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selectListener, a tap does nothing and the popup stays open.
                if (mGDUserAccountPop.selectListener != null) {
                    mGDUserAccountPop.selectListener.onSelect((GDUserRecordInfo) list.get(position));
                    mGDUserAccountPop.dismiss();
                }
            }
        });
        holder.gd_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Context is cast to Activity to build the dialog, so the adapter must be created
                // with an Activity.
                new GDDeleteAccountTips((Activity) context).setOnDeleteListener(new GDDeleteAccountTips.OnDeleteListener() {
                    @Override
                    public void onDelete() {
                        GDUserRecordInfo info = (GDUserRecordInfo) list.get(position);
                        // A nonzero result counts as success. Only then is the entry removed and
                        // the list redrawn, and after that the listener gets onDelete with the
                        // removed record.
                        int i = GDAppInfo.getInstance().deleteUserRecord(context, info.getUserId(), info.getUserName());
                        if (i != 0) {
                            GDToast.showFastToast(context, "gd_login_record_account_delete_success");
                            list.remove(position);
                            notifyDataSetChanged();
                            if (mGDUserAccountPop.selectListener != null) {
                                mGDUserAccountPop.selectListener.onDelete(info);
                            }
                        } else {
                            GDToast.showFastToast(context, "gd_login_record_account_delete_fail");
                        }
                        // This check runs after success and after failure, so the popup closes
                        // once no records are left.
                        if (list.size() == 0) {
                            mGDUserAccountPop.dismiss();
                        }
                    }
                }).show();
            }
        });
        return convertView;
    }

    public class ViewHolder extends GDViewHolder {

        private ImageView gd_icon;
        private TextView gd_account;
        private Button gd_delete;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
