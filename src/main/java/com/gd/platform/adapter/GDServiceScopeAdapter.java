/*
 * Binds service scope entries to rows of a list view and marks one row as selected. getView reuses
 * row views through the holder kept in the view tag. refreshList sets the shared currentPosition
 * and asks for a redraw, and getView reads that position to pick each row's background and whether
 * its line shows. Row 0 keeps its orange style whatever the selection is.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDServiceScopeInfo;
import com.gd.platform.holder.GDViewHolder;

import java.util.List;

public class GDServiceScopeAdapter extends GDBaseAdapter<GDServiceScopeInfo> {
    /**
     * Selected row index. getView ignores it while it is 0, so 0 means no extra row is
     * highlighted.
     */
    private int currentPosition = 0;

    public GDServiceScopeAdapter(List list, Context context) {
        super(context, list);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getId(context, "layout", "gd_service_scope_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        GDServiceScopeInfo data = (GDServiceScopeInfo)getItem(position);

        holder.gd_scope_name.setText(data.getName());
        // With currentPosition 2, row 0 is orange with its line, row 2 gets the solid background
        // with its line hidden, and rows 1 and 3 are white with their lines shown.
        if (position == 0) {
            holder.gd_scope_name.setBackgroundColor(ResLoader.getColor(context, "gd_cs_orange"));
            holder.gd_line.setVisibility(View.VISIBLE);
        } else {
            if (currentPosition != 0 && position == currentPosition) {
                holder.gd_scope_name.setBackgroundColor(ResLoader.getColor(context, "gd_service_bg_solid"));
                holder.gd_line.setVisibility(View.INVISIBLE);
            } else {
                holder.gd_scope_name.setBackgroundColor(ResLoader.getColor(context, "gd_white"));
                holder.gd_line.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    public void refreshList(int position) {
        // An unchanged position returns early, so no redraw is requested.
        if (currentPosition == position) return;
        currentPosition = position;
        notifyDataSetChanged();
    }

    public class ViewHolder extends GDViewHolder {
        TextView gd_scope_name;
        View gd_line;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
