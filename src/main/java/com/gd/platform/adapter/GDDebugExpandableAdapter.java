/*
 * Builds an expandable debug checklist: each GDDebugParent becomes one group row with a status dot
 * and a copy button, plus exactly one child row that lists its recorded entries. The group and
 * child views decide what to show from the same two payloads: the JSON array string in
 * getDebugChildren and the plain string in getDebugContent. Both views also branch on whether the
 * method equals GDDebugSharedPreferences.GD_EVENT. Rows are recycled through holders kept in the
 * view tag, so every bind resets backgrounds, images and visibility before filling them. Layouts,
 * drawables and strings are resolved by name through ResLoader against the Activity.
 */
package com.gd.platform.adapter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.view.GDFixRelativeLayout;
import com.gd.gdlib.dto.GDDebugChild;
import com.gd.gdlib.dto.GDDebugParent;
import com.gd.gdlib.sp.GDDebugSharedPreferences;
import com.gd.platform.holder.GDViewHolder;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDToast;

import java.util.List;

public class GDDebugExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Activity used as the context for inflation and for every ResLoader lookup.
     */
    private Activity mActivity;
    /**
     * Group positions index straight into this list, so groupPosition 2 reads list.get(2).
     */
    private List<GDDebugParent> list;

    public GDDebugExpandableAdapter(Activity mActivity, List<GDDebugParent> list) {
        this.mActivity = mActivity;
        this.list = list;
    }
    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh view gets a new GroupHolder stored as its tag, and a recycled view hands back
        // the holder it already carries.
        GroupHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(mActivity, getLayout("gd_debug_expandable_group"), null);
            holder = new GroupHolder(convertView, mActivity);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // The background follows the expansion state and is set on every bind, so a recycled row
        // never keeps the previous group's look.
        String drawable = "gd_cs_online_input_bg";
        if (isExpanded) {
            drawable = "gd_order_detail_group_expanded_bg";
        }
        holder.gd_content.setBackgroundResource(getDrawableId(drawable));
        final GDDebugParent debug = list.get(groupPosition);
        holder.gd_method.setText(debug.getMethod());
        holder.gd_instructions.setText(debug.getInstructions());
        // The parsed list size is checked, not just the string, so a children payload of "[]"
        // still leaves this true.
        boolean isNull = true;  //debugChildren沒有內容時為true
        if (debug.getDebugChildren() != null && !debug.getDebugChildren().equals("")
                && JSON.parseArray(debug.getDebugChildren(), GDDebugChild.class).size() > 0) {
            isNull = false;
        }
        boolean isNull1 = true; //debugContent沒有內容時為true，只有非多次上報的事件需要驗證isNull1
        if (debug.getDebugContent() != null && !debug.getDebugContent().equals("")) {
            isNull1 = false;
        }
        // For GD_EVENT the meaning is inverted: no recorded children shows the safe dot, any
        // children show the danger dot, and the content string is ignored.
        if (debug.getMethod().equals(GDDebugSharedPreferences.GD_EVENT)) { //需要多次上報的參數
            if (isNull) {
                holder.gd_status.setImageResource(getDrawableId("gd_point_safe"));
            } else {
                holder.gd_status.setImageResource(getDrawableId("gd_pointer_danger"));
            }
        } else {
            if (!isNull || !isNull1) { //isNull或isNull1任一為false即顯示安全
                holder.gd_status.setImageResource(getDrawableId("gd_point_safe"));
            } else {
                // With neither payload present, required methods show the danger dot and optional
                // ones show the warn dot.
                if (debug.isRequire()) {
                    holder.gd_status.setImageResource(getDrawableId("gd_pointer_danger"));
                } else {
                    holder.gd_status.setImageResource(getDrawableId("gd_pointer_warn"));
                }
            }
        }
        // A new listener is attached on each bind, so the click copies the group shown now, not
        // the one the recycled row first held.
        holder.gd_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GDToast.showToast(v.getContext(), "複製到粘貼板");
                // Copies the raw children JSON string labeled with the method name; the toast
                // appears before the copy is attempted.
                putTextIntoClip(v.getContext(),debug.getMethod(),debug.getDebugChildren());
            }
        });
        return convertView;
    }
    /**
     * Resolves a drawable name to its id through ResLoader using the Activity, as the layout and
     * string helpers below do.
     */
    private int getDrawableId(String drawableName) {
        return ResLoader.getDrawableId(mActivity, drawableName);
    }

    private String getString(String stringName) {
        return ResLoader.getString(mActivity, stringName);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child row, which holds all of that group's entries in its
        // fixed text slots.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No child object is exposed, because getChildView reads the parent group directly.
        return null;
    }

    private int getLayout(String layoutName) {
        return ResLoader.getLayout(mActivity, layoutName);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves, so group 0 has id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // With one child per group this is always 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same holder reuse as the group rows.
        ChildHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(mActivity, getLayout("gd_debug_expandable_child"), null);
            holder = new ChildHolder(convertView, mActivity);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        GDDebugParent debugParent = (GDDebugParent) getGroup(groupPosition);
        // GD_EVENT groups list their recorded children, while other groups prefer the content
        // string.
        if (debugParent.getMethod().equals(GDDebugSharedPreferences.GD_EVENT)) { //多次上传选项
            if (debugParent.getDebugChildren() != null && !debugParent.getDebugChildren().equals("")) {
                List<GDDebugChild> debugChildren = JSON.parseArray(debugParent.getDebugChildren(), GDDebugChild.class);
                // All nine slots are hidden first, so a recycled row shows only the slots filled
                // below.
                holder.gd_child0.setVisibility(View.GONE);
                holder.gd_child1.setVisibility(View.GONE);
                holder.gd_child2.setVisibility(View.GONE);
                holder.gd_child3.setVisibility(View.GONE);
                holder.gd_child4.setVisibility(View.GONE);
                holder.gd_child5.setVisibility(View.GONE);
                holder.gd_child6.setVisibility(View.GONE);
                holder.gd_child7.setVisibility(View.GONE);
                holder.gd_child8.setVisibility(View.GONE);
                // Index i maps to slot gd_child0 through gd_child8; from the tenth entry on, no
                // slot matches, gd_child stays null and the entry is skipped, so at most nine are
                // shown.
                for (int i = 0; i < debugChildren.size(); i++) {
                    TextView gd_child = null;
                    if (i == 0) gd_child = holder.gd_child0;
                    if (i == 1) gd_child = holder.gd_child1;
                    if (i == 2) gd_child = holder.gd_child2;
                    if (i == 3) gd_child = holder.gd_child3;
                    if (i == 4) gd_child = holder.gd_child4;
                    if (i == 5) gd_child = holder.gd_child5;
                    if (i == 6) gd_child = holder.gd_child6;
                    if (i == 7) gd_child = holder.gd_child7;
                    if (i == 8) gd_child = holder.gd_child8;
                    GDDebugChild gdDebugChild = debugChildren.get(i);
                    // This branch prints params and time exactly as stored, without the label
                    // strings or the substitution used for other groups.
                    if (groupPosition == 0) { //第一組直接顯示原始時間
                        if (gd_child != null) {
                            gd_child.setVisibility(View.VISIBLE);
                            gd_child.setText(gdDebugChild.getParams() + ":" + gdDebugChild.getTime());
                        }
                    } else {
                        // A null or empty params value, or the literal string "null", is shown as
                        // "无". The row then reads label:params, three spaces, label:time, with the
                        // time formatted as MM/dd HH:mm:ss.
                        String params = gdDebugChild.getParams() == null || gdDebugChild.getParams().equals("null") || gdDebugChild.getParams().equals("") ? "无" : gdDebugChild.getParams();
                        if (gd_child != null) {
                            gd_child.setVisibility(View.VISIBLE);
                            gd_child.setText(new StringBuffer(getString("gd_params")).append(":").append(params).append("   ")
                                    .append(getString("gd_time")).append(":").append(GDTimeUtil.formatTime(gdDebugChild.getTime(), "MM/dd HH:mm:ss")).toString());
                        }
                    }
                }
            } else {
                // A GD_EVENT group with no children leaves its child row empty, with every slot
                // hidden.
                holder.gd_child0.setVisibility(View.GONE);
                holder.gd_child1.setVisibility(View.GONE);
                holder.gd_child2.setVisibility(View.GONE);
                holder.gd_child3.setVisibility(View.GONE);
                holder.gd_child4.setVisibility(View.GONE);
                holder.gd_child5.setVisibility(View.GONE);
                holder.gd_child6.setVisibility(View.GONE);
                holder.gd_child7.setVisibility(View.GONE);
                holder.gd_child8.setVisibility(View.GONE);
            }
        } else {
            // Content takes priority over children: only slot 0 is shown, and it holds the content
            // string.
            if (debugParent.getDebugContent() != null && !debugParent.getDebugContent().equals("")) { //这里显示配置接口的值
                holder.gd_child0.setVisibility(View.VISIBLE);
                holder.gd_child1.setVisibility(View.GONE);
                holder.gd_child2.setVisibility(View.GONE);
                holder.gd_child3.setVisibility(View.GONE);
                holder.gd_child4.setVisibility(View.GONE);
                holder.gd_child5.setVisibility(View.GONE);
                holder.gd_child6.setVisibility(View.GONE);
                holder.gd_child7.setVisibility(View.GONE);
                holder.gd_child8.setVisibility(View.GONE);
                holder.gd_child0.setText(debugParent.getDebugContent());
            } else {
                // Without content, children fill the slots exactly as in the GD_EVENT branch
                // above.
                if (debugParent.getDebugChildren() != null && !debugParent.getDebugChildren().equals("")) {
                    List<GDDebugChild> debugChildren = JSON.parseArray(debugParent.getDebugChildren(), GDDebugChild.class);
                    holder.gd_child0.setVisibility(View.GONE);
                    holder.gd_child1.setVisibility(View.GONE);
                    holder.gd_child2.setVisibility(View.GONE);
                    holder.gd_child3.setVisibility(View.GONE);
                    holder.gd_child4.setVisibility(View.GONE);
                    holder.gd_child5.setVisibility(View.GONE);
                    holder.gd_child6.setVisibility(View.GONE);
                    holder.gd_child7.setVisibility(View.GONE);
                    holder.gd_child8.setVisibility(View.GONE);
                    for (int i = 0; i < debugChildren.size(); i++) {
                        TextView gd_child = null;
                        if (i == 0) gd_child = holder.gd_child0;
                        if (i == 1) gd_child = holder.gd_child1;
                        if (i == 2) gd_child = holder.gd_child2;
                        if (i == 3) gd_child = holder.gd_child3;
                        if (i == 4) gd_child = holder.gd_child4;
                        if (i == 5) gd_child = holder.gd_child5;
                        if (i == 6) gd_child = holder.gd_child6;
                        if (i == 7) gd_child = holder.gd_child7;
                        if (i == 8) gd_child = holder.gd_child8;
                        GDDebugChild gdDebugChild = debugChildren.get(i);
                        if (groupPosition == 0) { //第一組直接顯示原始時間
                            if (gd_child != null) {
                                gd_child.setVisibility(View.VISIBLE);
                                gd_child.setText(gdDebugChild.getParams() + ":" + gdDebugChild.getTime());
                            }
                        } else {
                            String params = gdDebugChild.getParams() == null || gdDebugChild.getParams().equals("null") || gdDebugChild.getParams().equals("") ? "无" : gdDebugChild.getParams();
                            if (gd_child != null) {
                                gd_child.setVisibility(View.VISIBLE);
                                gd_child.setText(new StringBuffer(getString("gd_params")).append(":").append(params).append("   ")
                                        .append(getString("gd_time")).append(":").append(GDTimeUtil.formatTime(gdDebugChild.getTime(), "MM/dd HH:mm:ss")).toString());
                            }
                        }
                    }
                } else {
                    // With neither payload, slot 0 carries a not-integrated notice whose wording
                    // depends on isRequire.
                    holder.gd_child0.setVisibility(View.VISIBLE);
                    holder.gd_child1.setVisibility(View.GONE);
                    holder.gd_child2.setVisibility(View.GONE);
                    holder.gd_child3.setVisibility(View.GONE);
                    holder.gd_child4.setVisibility(View.GONE);
                    holder.gd_child5.setVisibility(View.GONE);
                    holder.gd_child6.setVisibility(View.GONE);
                    holder.gd_child7.setVisibility(View.GONE);
                    holder.gd_child8.setVisibility(View.GONE);
                    if (debugParent.isRequire()) {
                        holder.gd_child0.setText("必接接口未接入！！");
                    } else {
                        holder.gd_child0.setText("非必接接口未接入");
                    }
                }

            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so taps on them are not handled as child clicks.
        return false;
    }

    //複製
    private void putTextIntoClip(Context context, String method, String field) {
        // If the clipboard service is unavailable, nothing is copied.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(method, field);
        // 将ClipData内容放到系统剪贴板里。
        if (cm != null) {
            cm.setPrimaryClip(mClipData);
        }
    }

    /**
     * 佈局父類holder
     */
    public class GroupHolder extends GDViewHolder{
        /**
         * Views bound by getGroupView; the constructor only hands the view and context to
         * GDViewHolder.
         */
        TextView gd_method;
        TextView gd_instructions;
        ImageView gd_copy;
        ImageView gd_status;
        GDFixRelativeLayout gd_content;
        public GroupHolder(View view, Context context) {
            super(view, context);
        }
    }

    public class ChildHolder extends GDViewHolder{
        /**
         * Nine fixed slots, indexed 0 to 8 by the loops in getChildView.
         */
        TextView gd_child0;
        TextView gd_child1;
        TextView gd_child2;
        TextView gd_child3;
        TextView gd_child4;
        TextView gd_child5;
        TextView gd_child6;
        TextView gd_child7;
        TextView gd_child8;
        public ChildHolder(View view, Context context) {
            super(view, context);
        }
    }
}
