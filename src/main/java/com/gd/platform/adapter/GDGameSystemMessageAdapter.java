/*
 * Lists system messages with a title, content, a formatted creation time and a read or unread
 * badge. Tapping an unread row marks it read in storage and in the in-memory list, refreshes the
 * list and notifies a shared Handler with the position. Every tap then opens the detail activity
 * with the message passed as a JSON extra. Rows are recycled through a ViewHolder held in the view
 * tag.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.activity.GdGameSystemMessageDetailActivity;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.db.GDSystemMessageRecordDb;
import com.gd.platform.dto.GDGameSystemMessageData;
import com.gd.platform.holder.GDViewHolder;
import com.gd.platform.plugin.GDPluginActivityHelper;
import com.gd.platform.util.GDMessageHandler;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.GDUtil;

import java.util.List;

/**
 * 系統消息列表
 */
public class GDGameSystemMessageAdapter extends GDBaseAdapter {

    public GDGameSystemMessageAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getLayout(context, "gd_system_message_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GDGameSystemMessageData data = (GDGameSystemMessageData) list.get(position);

        //标题
        holder.gd_title.setText(data.getTitle());
        //内容
        holder.gd_content.setText(data.getContent());
        //时间
        holder.gd_time.setText(GDTimeUtil.formatTime(data.getCreateTime()));

        // The badge drawable and text are set in both branches, so a recycled row never keeps the
        // previous message's state.
        if (data.getIsRead() == GDSystemMessageRecordDb.NOTREAD) { //未读
            holder.gd_read.setBackgroundDrawable(ResLoader.getDrawable(context,"gd_kefu1"));
            holder.gd_read.setText(ResLoader.getString(context,"gd_system_message_notread"));
        } else {
            holder.gd_read.setBackgroundDrawable(ResLoader.getDrawable(context,"gd_kefu4"));
            holder.gd_read.setText(ResLoader.getString(context,"gd_system_message_readed"));
        }

        //点击跳转到消息详情
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again from the list at click time, not taken from the value
                // bound above.
                GDGameSystemMessageData systemMessage = (GDGameSystemMessageData) list.get(position);
                // Already-read messages go straight to the detail screen; only unread ones trigger
                // the storage update, the refresh and the handler message.
                if (systemMessage.getIsRead() == GDSystemMessageRecordDb.NOTREAD) {
                    //设置为已读
                    GDAppInfo.getInstance().updateSystemMessage(context, systemMessage.getId(),GDSystemMessageRecordDb.READ);
                    //更新列表
                    ((GDGameSystemMessageData) list.get(position)).setIsRead(GDSystemMessageRecordDb.READ);
                    // Refreshing after the in-memory flag changes makes this row rebind with the
                    // read badge.
                    GDGameSystemMessageAdapter.this.notifyDataSetChanged();
                    //通知已读状态变更
                    Handler handler = GDMessageHandler.getInstance().getHandler();
                    if (handler != null){
                        // Sends message what 1 with the row position as obj; nothing is sent when
                        // no handler is registered.
                        handler.sendMessage(handler.obtainMessage(1, position));
                    }
                }
                //跳转到详情
                Intent intent = new Intent(context, GdGameSystemMessageDetailActivity.class);
                // The message is serialized by GDUtil.toExtraJson under the key "data", and the
                // same key names the extra.
                intent.putExtra("data", GDUtil.toExtraJson("data", systemMessage));
                // Launches through GDPluginActivityHelper rather than calling startActivity on the
                // context.
                GDPluginActivityHelper.startActivity(context, intent);
            }
        });
        return convertView;
    }

    public static class ViewHolder extends GDViewHolder {
        private TextView gd_title;
        private TextView gd_content;
        private TextView gd_read;
        private TextView gd_time;

        public ViewHolder(View view, Context context) {
            super(view, context);
        }
    }
}
