/*
 * Lists orders waiting for replenishment after a refund, each row showing amount, item title,
 * refunded order id, order time, refund time and a buy-now button. Rows are bound from the list
 * held by GDBaseAdapter and reuse convertView through a holder in its tag. The button hands its
 * row position to the callback given at construction, which carries out the purchase.
 */
package com.gd.platform.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gdcore.utils.ResLoader;
import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.holder.GDViewHolder;
import com.gd.platform.util.GDTimeUtil;

import java.util.List;

public class GDReplenishmentAdapter extends GDBaseAdapter<GDReplenishmentListData> {
    /**
     * Needed for every row: the button handler calls it without a null check.
     */
    private GooglePayReplenishmentCallBack mCallBack;

    public GDReplenishmentAdapter(Context context, List<GDReplenishmentListData> list, GooglePayReplenishmentCallBack callBack) {
        super(context, list);
        this.mCallBack = callBack;
    }

    /**
     * 设置资源item
     */
    @SuppressLint("SetTextI18n")
    @Override
    @SuppressWarnings("NewApi")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, ResLoader.getLayout(context, "gd_replenishment_item"), null);
            holder = new ViewHolder(convertView, context);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // position and info are final so the anonymous click listener can capture them.
        final GDReplenishmentListData info = list.get(position);
        //分别设置ViewHolde中的相应控件
        holder.gd_replenishment_item_amount.setText(info.getCurrency() + "  " + info.getAmount());
        //商品标题
        holder.gd_replenishment_item_title.setText(info.getItemTitle());
        //订单号
        holder.gd_replenishment_order.setText(ResLoader.getString(context, "gd_replenishment_item_order") + " " + info.getRefundGdorderid());
        //下单时间
        holder.gd_replenishment_order_time.setText(ResLoader.getString(context, "gd_replenishment_item_order_time") + " " + GDTimeUtil.formatTime(info.getStoredTime() + ""));
        holder.gd_replenishment_refund_time.setText(ResLoader.getString(context, "gd_replenishment_item_time") + " " + GDTimeUtil.formatTime(info.getRefundTime() + ""));

        //立即购买
        holder.gd_replenishment_item_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallBack.buy(position);
            }
        });

        return convertView;
    }

    /**
     * 复制ViewHolde类
     */
    public static class ViewHolder extends GDViewHolder {
        /**
         * 商品金额
         */
        private TextView gd_replenishment_item_amount;
        /**
         * 商品Title
         */
        private TextView gd_replenishment_item_title;
        /**
         * 退单号
         */
        private TextView gd_replenishment_order;
        /**
         * 下单时间
         */
        private TextView gd_replenishment_order_time;
        /**
         * 退单时间
         */
        private TextView gd_replenishment_refund_time;
        /**
         * 立即购买Button
         */
        private Button gd_replenishment_item_now;

        public ViewHolder(View item, Context context) {
            super(item, context);
        }
    }

    /**
     * Receives the list position of the tapped row; the implementer reads its own copy of the list
     * to know which item to buy.
     */
    public interface GooglePayReplenishmentCallBack {
        public void buy(int position);
    }


}
