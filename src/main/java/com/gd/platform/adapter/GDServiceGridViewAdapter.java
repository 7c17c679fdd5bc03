/*
 * Shows a grid of game servers, each cell holding a name whose background marks it hot, new or
 * plain, plus a maintenance label that is hidden when the server's status is 1. The name's text
 * size and layout size are computed once per cell, at inflation, from GDFixHelper scaling, and
 * everything else is rebound on every call. The backing list can be replaced with or without an
 * immediate refresh.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixHelper;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.dto.GDServerInfo;
import com.gd.platform.holder.GDViewHolder;

import java.util.List;

public class GDServiceGridViewAdapter extends GDBaseAdapter<GDServerInfo> {
    private static final String TAG = "GDServiceGridViewAdapter";

    public GDServiceGridViewAdapter(List<GDServerInfo> list, Context context) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getId(context, "layout", "gd_service_gridview_item"), null);
            holder = new ViewHolder(convertView, context);
            // Text size is set in pixels from GDFixHelper's width scaling of 34, cast to int; done
            // only at inflation because recycled cells keep it.
            holder.gd_service_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) GDFixHelper.getFixWidth(context, 34));
            // New params of scaled width 330 by scaled height 100 replace the name view's layout
            // params from the XML, including any layout rules it had there.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) GDFixHelper.getFixWidth(context, 330),
                    (int) GDFixHelper.getFixHeight(context, 100));
            holder.gd_service_name.setLayoutParams(params);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GDServerInfo info = (GDServerInfo) getItem(position);

        String serviceBg = "gd_server";
        // Hot takes precedence over new, so a server flagged both gets the hot background; a
        // server flagged neither gets gd_server.
        if (info.isHot()) {
            serviceBg = "gd_service_hot";
        } else if (info.isNew()) {
            serviceBg = "gd_service_new";
        }

        holder.gd_service_name.setBackgroundResource(ResLoader.getDrawableId(context, serviceBg));// 根据热度设定背景

        holder.gd_service_name.setGravity(Gravity.CENTER);
        holder.gd_service_name.setText(info.getServerName());

        int status = info.getStatus();
        // Only status 1 hides the maintenance label and every other status shows it; it is set on
        // every bind so recycled cells don't keep the previous server's state.
        int visibility = status == 1 ? View.GONE : View.VISIBLE;
        holder.gd_service_maintain.setVisibility(visibility);

        return convertView;
    }

    /**
     * 服务器列表的ViewHolder
     */
    public class ViewHolder extends GDViewHolder {
        /**
         * 服务器背景图布局
         */
        GDFixRelativeLayout item_layout;
        /**
         * 服務器名字
         */
        TextView gd_service_name;
        /**
         * 服務器維護
         */
        TextView gd_service_maintain;

        public ViewHolder(View convertView, Context context) {
            super(convertView, context);
        }

    }

    /**
     * Swaps the list and redraws the grid at once.
     */
    public void refreshList(List<GDServerInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying; the grid keeps showing the old rows until a notify call.
     */
    public void setList(List<GDServerInfo> list) {
        this.list = list;
    }

    public List<GDServerInfo> getList() {
        return list;
    }
}
