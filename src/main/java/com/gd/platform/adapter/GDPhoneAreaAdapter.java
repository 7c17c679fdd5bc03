/*
 * Renders phone area code entries as one text row each, built from the entry's name, a plus sign
 * and its value, using the context and list held by GDBaseAdapter. Rows reuse convertView through
 * a holder stored in the view tag.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDPhoneAreaCodeInfo;
import com.gd.platform.holder.GDViewHolder;

import java.util.List;

public class GDPhoneAreaAdapter extends GDBaseAdapter<GDPhoneAreaCodeInfo> {

    public GDPhoneAreaAdapter(Context context, List<GDPhoneAreaCodeInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null){
            convertView=View.inflate(context, ResLoader.getLayout(context,"gd_phone_area_item"),null);
            holder=new ViewHolder(convertView,context);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        GDPhoneAreaCodeInfo info = list.get(position);
        // Plain concatenation with no spaces, e.g. name A and value 12 give "A+12".
        holder.gd_text.setText(info.getName()+"+"+info.getValue());
        return convertView;
    }

    public static class ViewHolder extends GDViewHolder{

        /**
         * Filled by the GDViewHolder constructor from the inflated item; getView sets its text
         * without a null check.
         */
        private TextView gd_text;

       public ViewHolder(View item, Context context) {
            super(item, context);
        }
    }
}
