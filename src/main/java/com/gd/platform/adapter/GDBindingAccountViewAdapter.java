/*
 * Shows linked login accounts in a RecyclerView, one row per GDBindingAccount. onCreateViewHolder
 * picks a row layout from the list size, and each ViewHolder fills its view fields through
 * ViewUtilV2.initView with a ViewFinder. onBindViewHolder maps each account's numeric type to a
 * label and an icon looked up by resource name. Row taps are passed back as positions to the
 * OnItemClickedListener.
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
import com.gd.platform.dto.GDBindingAccount;

import java.util.List;

public class GDBindingAccountViewAdapter extends RecyclerView.Adapter<GDBindingAccountViewAdapter.ViewHolder> {
    private final Context mContext;
    /**
     * Held by reference, so the item count and the bound data follow whatever the caller later
     * puts in this list.
     */
    private final List<GDBindingAccount> mList;
    private final OnItemClickedListener mListener;
    /**
     * Set from the constructor but recomputed from the list size on every onCreateViewHolder call,
     * so the constructor value does not survive the first view creation.
     */
    private boolean mIsGridLayout; // 是否為網格佈局

    public GDBindingAccountViewAdapter(Context context, List<GDBindingAccount> list, boolean isGridLayout, OnItemClickedListener listener) {
        mContext = context;
        mList = list;
        mListener = listener;
        mIsGridLayout = isGridLayout;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView binding_account_item_channel_iv;

        TextView binding_account_item_channel_tv;

        TextView binding_account_item_name_tv;

        public ViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            // Fills the three view fields from itemView; they have no other assignment, so binding
            // relies on this call.
            ViewUtilV2.initView(this, new ViewFinder(itemView, context));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GDBindingAccount gdBindingAccount = mList.get(position);
        int type = gdBindingAccount.type;
        String accountName = gdBindingAccount.accountName;
        // Only email and phone rows show the account name, and every other type keeps this empty
        // string. An unrecognised type also keeps the "Unknown" label and a drawable id of 0.
        String accountText = "";
        String channelName = "Unknown";
        int drawableId = 0;

        // Map binding types to corresponding display values
        switch (type) {
            case 3: // Email
                channelName = ResLoader.getString(mContext, "gd_email_icon");
                drawableId = ResLoader.getDrawableId(mContext, "gd_email_icon");
                accountText = accountName;
                break;

            case 4: // Phone
                channelName = ResLoader.getString(mContext, "gd_phone_icon");
                drawableId = ResLoader.getDrawableId(mContext, "gd_phone_icon");
                accountText = accountName;
                break;

            case 5: // Facebook
                channelName = ResLoader.getString(mContext, "gd_facebook");
                drawableId = ResLoader.getDrawableId(mContext, "gd_fb_icon");
                break;

            case 6: // Line
                channelName = ResLoader.getString(mContext, "gd_line");
                drawableId = ResLoader.getDrawableId(mContext, "gd_line_icon");
                break;

            case 7: // Twitter
                channelName = ResLoader.getString(mContext, "gd_twitter");
                drawableId = ResLoader.getDrawableId(mContext, "gd_twitter_icon");
                break;

            case 8: // Google
                channelName = ResLoader.getString(mContext, "gd_google");
                drawableId = ResLoader.getDrawableId(mContext, "gd_google_icon");
                break;

            case 9: // Apple
                channelName = ResLoader.getString(mContext, "gd_apple");
                drawableId = ResLoader.getDrawableId(mContext, "gd_apple_icon");
                break;

            case 11: // Whatsapp
                channelName = ResLoader.getString(mContext, "gd_whatsapp");
                drawableId = ResLoader.getDrawableId(mContext, "gd_whatsapp_icon");
                break;

            default:
                break;
        }

        // Set values to views
        if (drawableId == 0) {
            // A drawable id of 0 means no type matched, so the icon is hidden with INVISIBLE,
            // which keeps its space in the row.
            holder.binding_account_item_channel_iv.setVisibility(View.INVISIBLE);
        } else {
            // Visibility is set back explicitly because a recycled holder may have been hidden by
            // an earlier row.
            holder.binding_account_item_channel_iv.setVisibility(View.VISIBLE);
            holder.binding_account_item_channel_iv.setImageDrawable(ResLoader.getDrawable(mContext, drawableId));
        }

        holder.binding_account_item_channel_tv.setText(channelName);
        holder.binding_account_item_name_tv.setText(accountText);

        // A new listener is attached on each bind, replacing the one from the item this holder
        // showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, so the
                // reported index follows moves since binding; mListener must be non-null.
                mListener.onClicked(holder.getLayoutPosition());
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 根據 list 數量決定是否使用網格佈局
        mIsGridLayout = mList.size() > 4;
        // With 5 or more items mIsGridLayout is true and gd_binding_account_item is inflated; with
        // 4 or fewer, gd_binding_account_item_grid is used.
        int layoutRes = mIsGridLayout
                ? ResLoader.getId(mContext, "layout", "gd_binding_account_item")
                : ResLoader.getId(mContext, "layout", "gd_binding_account_item_grid");
        // Passing the parent with attachToRoot false applies the parent's layout params and leaves
        // attaching the view to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        return new ViewHolder(view, mContext);
    }

    public interface OnItemClickedListener {
        void onClicked(int position);
    }
}
