/*
 * Shows a purchase order history as an expandable list in which every order is a group with
 * exactly one detail child. Group rows show a success or failure icon, the creation time and the
 * order id. The child row repeats the id and adds the price in an HTML colour span, the currency
 * and a status text. Both row types reuse convertView through a holder cached in its tag and judge
 * success by the same status rule. getGroup and getChild return null, so data reaches the views
 * only through the list held here.
 */
package com.gd.platform.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.platform.dto.GDOrderInfo;
import com.gd.platform.holder.GDViewHolder;
import com.gd.platform.util.GDTimeUtil;

import java.util.ArrayList;

public class GDOrderExpandableAdapter extends BaseExpandableListAdapter {

    private Activity mActivity;

    private ArrayList<GDOrderInfo> list;

    public GDOrderExpandableAdapter(Activity activity, ArrayList<GDOrderInfo> list) {
        mActivity = activity;
        this.list = list;
    }

    //解析布局xml文件
    private int getLayout(String resName) {
        return ResLoader.getLayout(mActivity, resName);
    }
    //字符串
    private String getString(String Id) {
        return ResLoader.getString(mActivity, Id);
    }
    //图片
    private int getDrawableId(String Id) {
        return ResLoader.getDrawableId(mActivity, Id);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    /**
     * Always one child: the detail block for that order.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    /**
     * No data object is exposed through the group or child accessors; views are built straight
     * from list.
     */
    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * The child id is the child index, which is always 0 because each group has exactly one child.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the root layout params from the XML are not resolved
            // against the list here.
            convertView = View.inflate(mActivity, getLayout("gd_order_expandable_group"), null);
            //使用ViewHolder记录和加快convertView加载速度
            holder = new GroupHolder(convertView, mActivity);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        //根据当前isExpanded来使用不同背景
        int resid = isExpanded ? getDrawableId("gd_order_detail_group_expanded_bg") : getDrawableId("gd_cs_online_input_bg");
        holder.gd_content.setBackgroundResource(resid);

        GDOrderInfo info = list.get(groupPosition);
        //是否成功订单
        int status = info.getStatus();
        boolean isSuccess = false;
        // Statuses 1 and 4 count as a successful order; any other value, including 0, shows the
        // failure icon.
        if (status == 1 || status == 4) {
            isSuccess = true;
        }
        holder.gd_status.setImageResource(isSuccess ? getDrawableId("gd_order_success_icon") : getDrawableId("gd_order_fail_icon"));

        // Formatted with a four-digit year, slash-separated date and 24-hour time down to seconds.
        holder.gd_date.setText(GDTimeUtil.formatTime(info.getCreateTime(), "yyyy/MM/dd HH:mm:ss"));
        // The label string is followed directly by the order id; no separator is added here.
        holder.gd_orderid.setText(new StringBuffer(getString("gd_order_id")).append(info.getGdOrderid()).toString());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mActivity, getLayout("gd_order_expandable_child"), null);
            //使用ViewHolder记录和加快convertView加载速度
            holder = new ChildHolder(convertView, mActivity);

            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        GDOrderInfo info = list.get(groupPosition);

        holder.gd_id.setText(new StringBuffer(getString("gd_order_id1")).append(info.getGdOrderid()).toString());

        StringBuffer buffer = new StringBuffer();
        // Builds markup of the form label, font tag with the colour value as ResLoader.getColor
        // returns it, the price in big text, a space, then the currency; Html.fromHtml turns it
        // into styled text.
        buffer.append(getString("gd_order_amount"))
                .append("<font color=\"")
                .append(ResLoader.getColor(mActivity, "gd_order_red_text"))
                .append("\"><big>")
                .append(info.getPrice())
                .append("</big></font> ")
                .append(info.getCurrency());
        holder.gd_currency.setText(Html.fromHtml(buffer.toString()));

        //是否成功订单
        int status = info.getStatus();
        boolean isSuccess = false;
        // Same success rule as in getGroupView; the two must change together to keep group icon
        // and child text consistent.
        if (status == 1 || status == 4) {
            isSuccess = true;
        }

        holder.gd_status.setText(new StringBuffer(getString("gd_order_status")).append(isSuccess ? getString("gd_success") : getString("gd_fail")).toString());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are for display only and cannot be selected.
        return false;
    }

    /**
     * View fields are left for the GDViewHolder constructor to fill from convertView; getGroupView
     * uses all four without null checks.
     */
    public class GroupHolder extends GDViewHolder {
        GDFixRelativeLayout gd_content;
        ImageView gd_status;
        TextView gd_date;
        TextView gd_orderid;
        public GroupHolder(View convertView, Context context) {
            super(convertView, context);
        }
    }

    public class ChildHolder extends GDViewHolder {
        TextView gd_id;
        TextView gd_currency;
        TextView gd_status;
        public ChildHolder(View convertView, Context context) {
            super(convertView, context);
        }
    }

}
