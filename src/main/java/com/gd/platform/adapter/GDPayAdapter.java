/*
 * Lists payment methods with a name and an icon for a plain ListView. It starts on the first
 * sublist of the list passed in and afterwards shows whichever item list setItems last received.
 * The icon comes from Glide, chosen by item type: the item's picture URL for type 1 and bundled
 * drawables as placeholders for types 0, 2 and 3.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDPayItem;
import com.gd.platform.holder.GDViewHolder;

import java.util.List;

public class GDPayAdapter extends BaseAdapter {

    private Context context;
    private List<GDPayItem> items;
    private int index = 0;
    /**
     * Raw, unchecked lists; the constructor takes element 0 as the initial items, so an empty
     * allList throws IndexOutOfBoundsException.
     */
    private List<List> allList;

    public GDPayAdapter(Context context, List<List> allList) {
        this.context = context;
        this.allList = allList;
        this.items = allList.get(0);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        GDPayItem item = items.get(position);
        if(convertView==null){
            convertView=View.inflate(context, ResLoader.getId(context, "layout", "gd_pay_list_item"),null);
            holder=new ViewHolder(convertView,context);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.gd_pay_type_name.setText(item.getName());
        // A load is issued on every bind before the type switch, so types without a case still get
        // a new request instead of only the old image.
        Glide.with(context).load("").into(holder.gd_pay_type);
        //根据支付类型设置图标
        switch (item.getType()){
            case 0:
                Glide.with(context).load("").placeholder(ResLoader.getDrawable(context,"gd_pay_gp_icon")).into(holder.gd_pay_type);
                break;
            case 1:
                Glide.with(context).load(item.getPicUrl()).into(holder.gd_pay_type);
                break;
            case 2:
                Glide.with(context).load("").placeholder(ResLoader.getDrawable(context,"gd_pay_more")).into(holder.gd_pay_type);
                break;
            case 3:
                Glide.with(context).load("").placeholder(ResLoader.getDrawable(context,"gd_ttz_icon")).into(holder.gd_pay_type);
                break;
        }
        return convertView;
    }

    public class ViewHolder extends GDViewHolder{

        private TextView gd_pay_type_name;
        private ImageView gd_pay_type;

        public ViewHolder(View item, Context context) {
            super(item, context);
        }
    }

    /**
     * Only swaps the reference; the ListView redraws only after the caller calls
     * notifyDataSetChanged.
     */
    public void setItems(List<GDPayItem> items){
        this.items = items;
    }
}
