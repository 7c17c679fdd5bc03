/*
 * Keeps a local SQLite cache of payment orders in the table "entry", shared through one lazily
 * created instance. Every data method wraps its work in open() and close(). These count active
 * users in mOpenCounter: the database is opened on the first open and the helper is closed when
 * the count goes back to zero. A platform order row is inserted before payment by buildOrder or
 * buildRefundOrder. updateByPurchase then binds a store purchase to the newest unmatched order for
 * that product created before the purchase time, or inserts a new row. The update methods mark
 * consume and delivery, the query methods read rows back, and the delete methods remove rows older
 * than a cutoff.
 */
package com.gd.platform.pay.billingv3.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.gd.gdlib.util.GDDebug;
import com.gd.platform.dto.GDReplenishmentListData;
import com.gd.platform.pay.billingv3.util.OrderCacheData;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.MD5;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class OrderCacheDBManager {

    /**
     * Lazily created single instance; getInstance is not synchronized.
     */
    private static OrderCacheDBManager orderCacheDBManager;
    /**
     * Writable handle set by the first open() and shared by all methods while the open count is
     * above zero.
     */
    private SQLiteDatabase database;
    private final Context mContext;
    private final OrderCacheDBHelper orderCacheDBHelper;
    /**
     * Number of open() calls not yet matched by close().
     */
    private final AtomicInteger mOpenCounter;

    private OrderCacheDBManager(Context context) {
        // Holds the application context, so the singleton does not keep an activity alive.
        mContext = context.getApplicationContext();
        orderCacheDBHelper = new OrderCacheDBHelper(mContext);
        mOpenCounter = new AtomicInteger();
    }

    /**
     * Gives every purchase a non-empty key for the google_order_id column: the store order id, or
     * the MD5 of the purchase token when that id is empty.
     */
    public static String getGoogleOrderId(Purchase purchase) {
        //如果orderId為空,就返回purchaseToken的md5值
        if (TextUtils.isEmpty(purchase.getOrderId())) {
            return MD5.getMD5(purchase.getPurchaseToken());
        }
        return purchase.getOrderId();
    }

    public static OrderCacheDBManager getInstance(Context context) {
        if (orderCacheDBManager == null) {
            orderCacheDBManager = new OrderCacheDBManager(context.getApplicationContext());
        }
        return orderCacheDBManager;
    }

    /**
     * Maps the cursor's current row; the flag columns are stored as integers and read as true only
     * when equal to 1.
     */
    private OrderCacheData getOrderData(Cursor cursorQuery) {
        OrderCacheData gorderData = new OrderCacheData();
        gorderData.setPurchaseToken(cursorQuery.getString(cursorQuery.getColumnIndex("purchase_token")));
        gorderData.setGoogleOrderId(cursorQuery.getString(cursorQuery.getColumnIndex("google_order_id")));
        gorderData.setGdItemId(cursorQuery.getString(cursorQuery.getColumnIndex("gd_item_id")));
        gorderData.setGoogleProductId(cursorQuery.getString(cursorQuery.getColumnIndex("google_product_id")));
        gorderData.setPurchaseType(cursorQuery.getString(cursorQuery.getColumnIndex("purchase_type")));
        gorderData.setGdOrderId(cursorQuery.getString(cursorQuery.getColumnIndex("gd_order_id")));
        gorderData.setPlatformCurrencyAmount(cursorQuery.getString(cursorQuery.getColumnIndex("platform_currency_amount")));
        gorderData.setBuildOrderTimestamp(cursorQuery.getString(cursorQuery.getColumnIndex("build_order_timestamp")));
        gorderData.setOriginalJson(cursorQuery.getString(cursorQuery.getColumnIndex("original_json")));
        gorderData.setConsumeBeforeDelivery(cursorQuery.getInt(cursorQuery.getColumnIndex("is_consume_before_delivery")) == 1);
        gorderData.setPaySuccess(cursorQuery.getInt(cursorQuery.getColumnIndex("is_pay_success")) == 1);
        gorderData.setConsumeSuccess(cursorQuery.getInt(cursorQuery.getColumnIndex("is_consume_success")) == 1);
        gorderData.setDeliverySuccess(cursorQuery.getInt(cursorQuery.getColumnIndex("is_delivery_success")) == 1);
        gorderData.setNeedCallback(cursorQuery.getInt(cursorQuery.getColumnIndex("is_need_callback")) == 1);
        return gorderData;
    }

    /**
     * 依據給定的 平台訂單號建置一張訂單.
     *
     * @param sqlEntryData 訂單資料.
     */
    public void buildOrder(OrderCacheData sqlEntryData) {
        GDLog.log("buildOrder");
        open();
        ContentValues values = new ContentValues();
        values.put("gd_order_id", sqlEntryData.getGdOrderId());
        values.put("gd_item_id", sqlEntryData.getGdItemId());
        values.put("google_product_id", sqlEntryData.getGoogleProductId());
        values.put("purchase_type", sqlEntryData.getPurchaseType());
        values.put("platform_currency_amount", sqlEntryData.getPlatformCurrencyAmount());
        // Build time in epoch milliseconds; delete3day, deleteTest and queryAll compare this
        // column against cutoffs in the same unit.
        values.put("build_order_timestamp", System.currentTimeMillis());
        // ContentValues stores booleans as 1 or 0, which getOrderData reads back with == 1.
        values.put("is_consume_before_delivery", sqlEntryData.isConsumeBeforeDelivery());
        // insert returns the new row id, or -1 on failure, which is only logged.
        long insertId = database.insert("entry", null, values);
        GDDebug.debug(mContext, "平台訂單：" + sqlEntryData.getGdOrderId() + "\n插入行號：" + insertId);
        close();
    }

    /**
     * Refund rows have no item id, are typed "refund" and are always marked as consume before
     * delivery.
     */
    public void buildRefundOrder(String refundOrderId, GDReplenishmentListData replenishmentListData) {
        GDLog.log("buildRefundOrder");
        open();
        ContentValues values = new ContentValues();
        values.put("gd_order_id", refundOrderId);
        values.put("google_product_id", replenishmentListData.getProductId());
        values.put("purchase_type", "refund");
        values.put("platform_currency_amount", replenishmentListData.getAmount());
        values.put("build_order_timestamp", System.currentTimeMillis());
        values.put("is_consume_before_delivery", true);
        long insertId = database.insert("entry", null, values);
        GDDebug.debug(mContext, "平台訂單：" + refundOrderId + "\n插入行號：" + insertId);
        close();
    }


    @SuppressLint("DefaultLocale")
    public synchronized void close() {
        // Only the last matching close shuts the helper: after two open() calls the first close
        // leaves the count at 1 and the database open.
        if (mOpenCounter.decrementAndGet() == 0) {
            orderCacheDBHelper.close();
        }
    }

    /**
     * 刪除三天前的訂單資料.
     */
    public void delete3day() {
        // Removes every row built more than three days before now, measured by
        // build_order_timestamp.
        GDLog.log("delete3day");
        open();
        Calendar c = Calendar.getInstance();
        // The cutoff is now minus three calendar days, e.g. a row built four days ago falls below
        // it and is deleted.
        c.add(Calendar.DATE, -3);
        Date expiredDate = c.getTime();
        long expiredBuildOrderStamp = expiredDate.getTime();
        int deleteResult = database.delete("entry", "build_order_timestamp < ? ", new String[]{"" + expiredBuildOrderStamp});
        GDLog.log("result=" + (deleteResult > 0));
        close();
    }

    /**
     * 通過谷歌訂單號刪除資料.
     */
    public void deleteByGoogleOrderId(String googleOrderId) {
        GDLog.log("deleteByGoogleOrderId");
        open();
        int result = database.delete("entry", "google_order_id =? ", new String[]{googleOrderId});
        GDLog.log("result=" + (result > 0));
        GDDebug.debug(mContext, "刪除谷歌訂單號：\n{" + googleOrderId + "}\n結果：" + (result > 0));
        close();
    }

    /**
     * 刪除超過一天的訂單資料, 並在刪除前後列印各筆建單時間.
     */
    public void deleteTest() {
        // Logs every row's build time, deletes rows older than one day, then logs the rows that
        // are left.
        open();

        Cursor cursorQuery = database.rawQuery("select * from entry", null);

        while (cursorQuery.moveToNext()) {
            String time = cursorQuery.getString(cursorQuery.getColumnIndex("build_order_timestamp"));//取欄位的內容
            // The stored millisecond value is parsed back to a long and formatted only for the
            // log.
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time)));
            GDLog.log("55time:" + date);
        }
        cursorQuery.close();

        Calendar c = Calendar.getInstance();
        // The cutoff here is one day, not the three days used by delete3day and queryAll.
        c.add(Calendar.DATE, -1);
        Date expiredDate = c.getTime();
        long expiredBuildOrderStamp = expiredDate.getTime();
        database.delete("entry", "build_order_timestamp < ? ", new String[]{"" + expiredBuildOrderStamp});

        cursorQuery = database.rawQuery("select * from entry", null);

        while (cursorQuery.moveToNext()) {
            String time = cursorQuery.getString(cursorQuery.getColumnIndex("build_order_timestamp"));//取欄位的內容
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(time)));
            GDLog.log("66time:" + date);
        }
        cursorQuery.close();
        close();
    }

    @SuppressLint("DefaultLocale")
    public synchronized void open() {
        // Only the call that moves the count from 0 to 1 fetches the writable database; nested
        // callers reuse the open handle.
        if (mOpenCounter.incrementAndGet() == 1) {
            // opening new database
            database = orderCacheDBHelper.getWritableDatabase();
        }
    }

    @SuppressLint("DefaultLocale")
    public List<OrderCacheData> queryAll() {
        GDLog.log("queryAll");
        open();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -3);
        Date expiredDate = c.getTime();
        // Same three-day cutoff as delete3day; only rows newer than it are returned.
        long expiredBuildOrderStamp = expiredDate.getTime();

        List<OrderCacheData> orderCacheData = new ArrayList<>();
        //Note:取三天内google訂單號不為空的資料
        Cursor cursorQuery = database.rawQuery("select * from entry where build_order_timestamp >? and google_order_id is not null",
                new String[]{"" + expiredBuildOrderStamp});
        while (cursorQuery.moveToNext()) {
            OrderCacheData orderData = getOrderData(cursorQuery);
            orderCacheData.add(orderData);
        }
        cursorQuery.close();
        close();
        // Logs how many rows fell inside the window.
        GDDebug.debug(mContext, String.format("list.size()=%d", orderCacheData.size()));
        return orderCacheData;
    }

    public OrderCacheData queryByGoogleOrderId(String googleOrderId) {
        GDLog.log("queryByGoogleOrderId");
        open();
        Cursor cursorQuery = database.rawQuery("select * from entry where google_order_id =? ", new String[]{googleOrderId});
        OrderCacheData orderData = null;
        // If several rows match, the last row the cursor visits wins; null is returned when none
        // match.
        while (cursorQuery.moveToNext()) {
            orderData = getOrderData(cursorQuery);
        }
        cursorQuery.close();
        close();
        return orderData;
    }

    public OrderCacheData queryByPurchaseToken(String purchaseToken) {
        GDLog.log("queryByPurchaseToken");
        open();
        Cursor cursorQuery = database.rawQuery("select * from entry where purchase_token =? ", new String[]{purchaseToken});
        OrderCacheData orderData = null;
        // Same rule as queryByGoogleOrderId: the last visited match is returned, or null when the
        // token is unknown.
        while (cursorQuery.moveToNext()) {
            orderData = getOrderData(cursorQuery);
        }
        cursorQuery.close();
        close();
        return orderData;
    }

    /**
     * 以purchase更新狀態.
     */
    public void updateByPurchase(Purchase purchase, String purchaseType) {
        /// 如果狀態不是已付款就跳過
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            GDLog.log("updateByPurchase skip, purchaseState not PURCHASED");
            return;
        }
        GDLog.log("updateByPurchase");
        open();
        //先依purchaseToken查,有就返回不寫入
        Cursor cursorQuery = database.rawQuery("select * from entry where purchase_token =? ", new String[]{purchase.getPurchaseToken()});
        try {
            // A token already in the cache means this purchase was recorded before, so nothing is
            // written.
            if (cursorQuery.getCount() > 0) {
                GDLog.log("cursorQuery.getCount() > 0,return.");
                // close() must run here because the early return skips the close() at the end of
                // the method; the finally block closes only the cursor.
                close();
                return;
            }
        } finally {
            cursorQuery.close();
        }
        // Picks orders for the same product that have no store order yet and were built before the
        // purchase, newest first. E.g. orders built at 100 and 200 with a purchase at 250 bind to
        // the order built at 200.
        String selectTableSQL =
                "select * from entry where build_order_timestamp < ? and google_product_id =? and google_order_id is null order by build_order_timestamp desc ";
        GDLog.log("query sql:" + selectTableSQL);
        //先確認是否有建訂單的標記
        cursorQuery = database.rawQuery(selectTableSQL,
                new String[]{"" + purchase.getPurchaseTime(), purchase.getSkus().get(0)});

        try {
            String gdOrderId = null;
            if (cursorQuery.getCount() > 0) {
                // Moves to the first row, the newest candidate, because of the descending order.
                cursorQuery.moveToNext();
                gdOrderId = cursorQuery.getString(cursorQuery.getColumnIndex("gd_order_id"));//取欄位的內容
                GDDebug.debug(mContext, "gdOrderId:" + gdOrderId);
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("google_order_id", OrderCacheDBManager.getGoogleOrderId(purchase));
            contentValues.put("original_json", purchase.getOriginalJson());
            contentValues.put("purchase_token", purchase.getPurchaseToken());
            contentValues.put("is_pay_success", true);
            //不需要回調通知, 故設置為false
            contentValues.put("is_need_callback", false);
            if (gdOrderId != null) {
                //有訂單的狀態
                int updateResult = database.update("entry", contentValues,
                        "gd_order_id =? ", new String[]{gdOrderId});
                GDDebug.debug(mContext, "更新狀態：" + (updateResult > 0));
            } else {
                //沒有對應的 gdOrderId, 新增一筆.
                contentValues.put("google_product_id", purchase.getSkus().get(0));
                contentValues.put("purchase_type", purchaseType);
                contentValues.put("build_order_timestamp", purchase.getPurchaseTime());
                long insertId = database.insert("entry", null, contentValues);
                GDDebug.debug(mContext, "增加狀態：" + (insertId > 0));
            }
        } finally {
            cursorQuery.close();
        }
        close();
    }


    /**
     * 通過purchaseToken更新消費狀態.
     */
    public void updateConsumeStatusByPurchaseToken(String purchaseToken) {
        GDLog.log("updateConsumeStatusByPurchaseToken");
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_consume_success", true);
        // Marks every row with this token; when the token is unknown, 0 rows change and only the
        // debug message shows it.
        int updateResult = database.update("entry", contentValues,
                "purchase_token =? ", new String[]{purchaseToken});
        GDDebug.debug(mContext, "更新purchaseToken：\n{" + purchaseToken + "}\n消費狀態：" + (updateResult > 0 ? "更新成功" : "更新失敗"));
        close();
    }

    /**
     * 通過谷歌訂單號更新發貨狀態.
     */
    public void updateDeliveryStatusByGoogleOrderId(String googleOrderId) {
        GDLog.log("updateDeliveryStatusByGoogleOrderId");
        open();
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_delivery_success", true);
        // Marks delivery on every row with this store order id; the count only feeds the logs.
        int updateResult = database.update("entry", contentValues,
                "google_order_id =? ", new String[]{googleOrderId});
        GDLog.log("result=" + (updateResult > 0));
        GDDebug.debug(mContext, "更新谷歌訂單號：\n{" + googleOrderId + "}\n發貨狀態：" + (updateResult > 0 ? "更新成功" : "更新失敗"));
        close();
    }


}
