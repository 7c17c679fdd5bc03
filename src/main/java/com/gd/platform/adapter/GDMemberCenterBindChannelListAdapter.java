/*
 * Lists account binding channels with their bound or unbound state and forwards a tap on a row as
 * the channel object. On every bind, one bindState flag decides the state text, both text colours,
 * the status icon and the button text, all resolved by resource name through ResLoader. The
 * listener is optional, and taps are dropped while it is null.
 */
package com.gd.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.gd.gdcore.annotation.ViewFinder;
import com.gd.gdcore.utils.ResLoader;
import com.gd.gdcore.utils.ViewUtilV2;
import com.gd.platform.dto.GDMemberCenterBindingChannel;

import java.util.List;

/**
 * 会员中心：开启验证等约定 已绑定 未绑定Adapter
 * (绑定列表)
 */
public class GDMemberCenterBindChannelListAdapter extends RecyclerView.Adapter<GDMemberCenterBindChannelListAdapter.ViewHolder>{

    /**
     * Kept by reference; both onBindViewHolder and notifyItemClick index into it, so any change to
     * it needs a matching notify call.
     */
    private final List<GDMemberCenterBindingChannel> list;
    private final OnItemClickListener listener;

    public GDMemberCenterBindChannelListAdapter(List<GDMemberCenterBindingChannel> list,OnItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater
                .inflate(
                        ResLoader
                                .getLayout(parent.getContext(), "gd_member_center_account_bind_channel_item"),
                        parent,
                        false
                );
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        GDMemberCenterBindingChannel channel = list.get(position);
        holder.gd_id_tv_channel_name.setText(channel.channelName);
        boolean bindState = channel.bindState;
        // Every styled property is chosen from bindState on each bind, so a recycled holder never
        // keeps the look of its previous row.
        String stateStr = bindState ? "gd_member_center_Safety_bingdinged": "gd_member_center_Safety_notbinding";
        holder.gd_id_tv_channel_bind_state.setText(ResLoader.getString(context,stateStr));
        // The state text and the button text use the same green or red colour resource, chosen by
        // the same flag.
        holder.gd_id_tv_channel_bind_state.setTextColor(ResLoader.getColor(context,bindState ? "gd_member_center_safe_green": "gd_member_center_safe_red"));
        holder.gd_id_iv_channel_bind_state.setImageResource(ResLoader.getDrawableId(context,bindState ? "gd_point_safe": "gd_pointer_danger"));
        String btnStr = bindState ? "gd_member_center_Safety_btn_bindinged": "gd_member_center_Safety_btn_notbinding";
        holder.gd_id_btn_channel_bind.setText(ResLoader.getString(context,btnStr));
        holder.gd_id_btn_channel_bind.setTextColor(ResLoader.getColor(context,bindState ? "gd_member_center_safe_green": "gd_member_center_safe_red"));
        // The listener is replaced on each bind and passed the holder, not the bind-time position,
        // so the row is looked up only when the tap happens.
        holder.itemView.setOnClickListener(v -> notifyItemClick(holder, v));
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        TextView gd_id_tv_channel_name;
        TextView gd_id_tv_channel_bind_state;
        ImageView gd_id_iv_channel_bind_state;
        TextView gd_id_btn_channel_bind;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ViewUtilV2.initView(ViewHolder.this, new ViewFinder(itemView,itemView.getContext()));
        }
    }

    public interface OnItemClickListener{
        void onItemClick(GDMemberCenterBindingChannel info);
    }

    /**
     * Looks up the channel by the holder's layout position at tap time, so the channel reported is
     * the one laid out in that row at that moment.
     */
    void notifyItemClick(ViewHolder holder, View v) {
        if(listener != null){
            listener.onItemClick(list.get(holder.getLayoutPosition()));
        }
    }

}
