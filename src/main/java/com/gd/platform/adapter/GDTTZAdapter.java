/*
 * Shows a list of pay items as rows that each display the item's description. The adapter holds
 * the items list by reference, and setItems can replace it. getCount and getView always read the
 * current list, so swapping it takes effect on the next layout pass.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDGpPayItem;
import com.gd.platform.holder.GDViewHolder;

import java.util.List;

public class GDTTZAdapter extends BaseAdapter {
    private Context context;
    private List<GDGpPayItem> items;


    public GDTTZAdapter(Context context, List<GDGpPayItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list passed to the constructor or to setItems makes this throw
        // NullPointerException.
        return items.size();
    }

    /**
     * Always returns null, and getItemId always returns 0, so callers read entries through
     * getItems instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public List<GDGpPayItem> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The entry is read before the row is bound, and an out-of-range position throws from
        // List.get.
        GDGpPayItem data = items.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context,
                    ResLoader.getId(context, "layout", "gd_ttz_item_list"),
                    null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.gd_ttz_pay_item_title.setText(data.getDescription());
        return convertView;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged.
     */
    public void setItems(List<GDGpPayItem> items) {
        this.items = items;
    }

    public class ViewHolder extends GDViewHolder {
        private TextView gd_ttz_pay_item_title;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
