package com.gd.platform.pay.billingv3.db;

import android.content.Context;

import com.gd.gdlib.db.GDSQLiteHelper;

/**
 * Opens the order cache database with its one table "entry", the columns OrderCacheDBManager
 * reads and writes. build_order_timestamp holds milliseconds as an integer so the "<" and ">"
 * windows compare numbers; the flag columns hold 0/1.
 */
public class OrderCacheDBHelper extends GDSQLiteHelper {

    private static final String DATABASE_NAME = "gd_order_cache.db";
    private static final int VERSION = 1;
    private static final String TABLE_NAME = "entry";

    private static final String SQL = "CREATE TABLE " + TABLE_NAME + " ("
            + GDSQLiteHelper.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "gd_order_id TEXT, "
            + "gd_item_id TEXT, "
            + "google_product_id TEXT, "
            + "google_order_id TEXT, "
            + "purchase_token TEXT, "
            + "purchase_type TEXT, "
            + "platform_currency_amount TEXT, "
            + "build_order_timestamp INTEGER, "
            + "original_json TEXT, "
            + "is_consume_before_delivery INTEGER DEFAULT 0, "
            + "is_pay_success INTEGER DEFAULT 0, "
            + "is_consume_success INTEGER DEFAULT 0, "
            + "is_delivery_success INTEGER DEFAULT 0, "
            + "is_need_callback INTEGER DEFAULT 0);";

    public OrderCacheDBHelper(Context context) {
        super(context, VERSION, DATABASE_NAME, TABLE_NAME, SQL);
    }
}
