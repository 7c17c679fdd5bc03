/*
 * Shows purchasable items, each with a Glide-loaded icon, a title, a description and a buy label
 * that colors currency and amount separately. The buy label forwards its click to the parent list
 * as an item click, so the list's listener handles the purchase. Items are supplied through
 * setItems and must be set before the list is bound.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.dto.GDGpPayItem;
import com.gd.platform.action.GDGooglePayAction;
import com.gd.platform.holder.GDViewHolder;

import java.util.List;

/**
 * [已弃用]
 */
@Deprecated
public class GDGooglePlayAdapter extends BaseAdapter {
    /**
     * Must be set through setItems before the adapter is attached, since getCount reads its size.
     */
    private List<GDGpPayItem> items;
    private GDGooglePayAction action;
    private Context context;

    public GDGooglePlayAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();

    }

    public List<GDGpPayItem> getItems() {
        return items;
    }

    public void setItems(List<GDGpPayItem> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int i) {
        // No item object or id is exposed; callers reach the data through getItems instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final GDGpPayItem item = items.get(i);
        ViewHolder holder = null;
        if(view == null){
            view = View.inflate(context, ResLoader.getId(context, "layout", "gd_pay_gp_item_list"), null);
            holder = new ViewHolder(view, context);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Glide.with(context).load(item.getIcon() == null ? "" : item.getIcon()).placeholder(ResLoader.getDrawable(context, "gd_pay_gp_default_icon")).into(holder.gd_gp_pay_icon);
        holder.gd_gp_pay_item_title.setText(item.getDescription()); //設置itemname
        holder.gd_gp_pay_item_description.setText(item.getActiveDescription());//設置說明

        // The coin text is expected to start with the currency, then one separator character, then
        // the amount. For coin "USD 4.99" and currency "USD", the first span covers characters 0
        // to 3 and the second covers 4 to 8.
        SpannableStringBuilder builder = new SpannableStringBuilder(item.getCoin());
        ForegroundColorSpan redSpan = new ForegroundColorSpan(ResLoader.getColor(context,"gd_gp_pay_item_title"));
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(ResLoader.getColor(context,"gd_gp_pay_item_money"));
        builder.setSpan(redSpan, 0, item.getCurrency().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(yellowSpan, item.getCurrency().length() + 1, item.getCoin().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.gd_gp_buy.setText(builder); //設置列表購買
        // Forwards the tap to the parent AdapterView with the row position as both position and
        // id, so the parent must be an AdapterView.
        holder.gd_gp_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((android.widget.AdapterView<?>) viewGroup).performItemClick(v, i, i);
            }
        });
        return view;
    }

    public class ViewHolder extends GDViewHolder{
        private ImageView gd_gp_pay_icon;
        private TextView gd_gp_pay_item_title;
        private TextView gd_gp_pay_item_description;
        private TextView gd_gp_buy;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
