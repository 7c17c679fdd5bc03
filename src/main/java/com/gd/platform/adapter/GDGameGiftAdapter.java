/*
 * Binds each GDGameGiftData in the list to a row showing its icon and its package name as the
 * title. Glide loads the icon and crops it to a circle. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDGameGiftData;
import com.gd.platform.holder.GDViewHolder;

import java.util.List;


public class GDGameGiftAdapter extends GDBaseAdapter {

    public GDGameGiftAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = View.inflate(context, ResLoader.getLayout(context, "gd_game_gift_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every item in the inherited list must be a GDGameGiftData, because each one is cast on
        // bind.
        GDGameGiftData data = (GDGameGiftData) list.get(position);
        // One default drawable covers both loading and failure, so a missing or broken icon URL
        // still shows an image.
        Glide.with(context).load(data.getIcon())
                .circleCrop()
                .placeholder(ResLoader.getDrawable(context, "gd_cs_online_img_icon"))
                .error(ResLoader.getDrawable(context, "gd_cs_online_img_icon"))
                .into(holder.gd_game_icon);
        holder.gd_game_title.setText(data.getPackageName());
        return convertView;
    }

    public class ViewHolder extends GDViewHolder {
        private ImageView gd_game_icon;
        private TextView gd_game_title;
        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
