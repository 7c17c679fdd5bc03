/*
 * Shows a list of login channel keys as rows or grid cells, each with a localized label and an
 * icon, and reports taps by adapter position. Each string key in the list goes through two
 * parallel switch lookups, one for the label and one for the drawable id, both resolved by
 * resource name through ResLoader against the stored context. The grid flag given at construction
 * picks the item layout that every view holder inflates. Clicks reach the listener as the holder's
 * current absolute position, so the caller indexes its own copy of the key list.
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

import java.util.List;

/**
 * 显示登录渠道列表的Adapter
 */
public class GDLoginChannelViewAdapter extends RecyclerView.Adapter<GDLoginChannelViewAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Fixed at construction and read for every new holder, so switching between grid and linear
     * item layouts needs a new adapter.
     */
    private final boolean mIsGridLayout;
    /**
     * Channel keys in display order, kept by reference; getItemCount and onBindViewHolder read it
     * directly, so a caller that changes it must also call a notify method.
     */
    private final List<String> mList;
    private final OnItemClickedListener mListener;


    /**
     * Receives the adapter position of the tapped item; the caller maps it back to its own channel
     * key list.
     */
    public interface OnItemClickedListener {
        void onClicked(int pos);
    }

    public GDLoginChannelViewAdapter(Context mContext,
                                     boolean mIsGridLayout,
                                     List<String> list,
                                     OnItemClickedListener mListener) {
        this.mContext = mContext;
        this.mIsGridLayout = mIsGridLayout;
        this.mList = list;
        this.mListener= mListener;
    }

    /**
     * Both view fields are left for ViewUtilV2.initView to fill from itemView, and
     * onBindViewHolder uses them without null checks.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView gd_login_channel_image;
        TextView gd_login_channel_text;

        public ViewHolder(View itemView, Context context) {
            super(itemView);
            ViewUtilV2.initView(this, new ViewFinder(itemView, context));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Maps a channel key to its localized display name. Keys are matched case-sensitively, any key
     * outside the ten cases returns the literal "Unknown" rather than a resource string, and a
     * null key throws NullPointerException from the string switch.
     */
    private String getChannelName(String typeStr) {
        switch(typeStr) {
            case "fb":
                return ResLoader.getString(mContext, "gd_facebook");
            case "google":
                return ResLoader.getString(mContext, "gd_google");
            case "line":
                return ResLoader.getString(mContext, "gd_line");
            case "apple":
                return ResLoader.getString(mContext, "gd_apple");
            case "email":
                return ResLoader.getString(mContext, "gd_email_icon");
            case "phone":
                return ResLoader.getString(mContext, "gd_phone_icon");
            case "whatsapp":
                return ResLoader.getString(mContext, "gd_whatsapp");
            case "twitter":
                return ResLoader.getString(mContext, "gd_twitter");
            case "tourist":
                return ResLoader.getString(mContext, "gd_guest");
            case "account":
                return ResLoader.getString(mContext, "gd_member_login");
            default:
                return "Unknown";
        }
    }

    /**
     * Uses the same keys as getChannelName and returns 0 for an unknown key, which
     * onBindViewHolder treats as the signal to hide the icon.
     */
    private int getChannelLogoDrawable(String typeStr) {
        switch(typeStr) {
            case "fb":
                return ResLoader.getDrawableId(mContext, "gd_fb_icon");
            case "google":
                return ResLoader.getDrawableId(mContext, "gd_google_icon");
            case "line":
                return ResLoader.getDrawableId(mContext, "gd_line_icon");
            case "apple":
                return ResLoader.getDrawableId(mContext, "gd_apple_icon");
            case "email":
                return ResLoader.getDrawableId(mContext, "gd_email_icon");
            case "phone":
                return ResLoader.getDrawableId(mContext, "gd_phone_icon");
            case "whatsapp":
                return ResLoader.getDrawableId(mContext, "gd_whatsapp_icon");
            case "twitter":
                return ResLoader.getDrawableId(mContext, "gd_twitter_icon");
            case "tourist":
                return ResLoader.getDrawableId(mContext, "gd_sw_icon");
            case "account":
                return ResLoader.getDrawableId(mContext, "gd_gamedreamer_icon");
            default:
                return 0;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout id is looked up by name at runtime, and attachToRoot is false so that
        // RecyclerView attaches the item view itself.
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(ResLoader.getId(mContext,
                                "layout",
                                mIsGridLayout? "gd_login_channel_view_grid" : "gd_login_channel_view"),
                        parent,
                        false);
        return new ViewHolder(itemView, mContext);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String itemType = mList.get(position);
        String channelName = getChannelName(itemType);
        int logo = getChannelLogoDrawable(itemType);
        holder.gd_login_channel_text.setText(channelName);
        // A 0 id means no icon; INVISIBLE keeps the image's space so labels stay aligned.
        // Visibility is set in both branches because holders are recycled, and a holder hidden for
        // an unknown key would otherwise stay hidden.
        if(logo == 0)
            holder.gd_login_channel_image.setVisibility(View.INVISIBLE);
        else{
            holder.gd_login_channel_image.setVisibility(View.VISIBLE);
            holder.gd_login_channel_image.setImageDrawable(ResLoader.getDrawable(mContext, logo));
        }

        ViewHolder hoder = holder;
        // The position is read when the tap happens, not captured from position, so after inserts
        // or removals the tap still reports the item's current place; it is
        // RecyclerView.NO_POSITION (-1) if the holder is no longer bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClicked(hoder.getAbsoluteAdapterPosition());
            }
        });
    }

    /**
     * Ids equal positions, so an item's id changes whenever it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
