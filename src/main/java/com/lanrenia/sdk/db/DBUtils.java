/*
 * Stores H5 pay orders in one SQLite table, h5_order in sdk7477.db, through one process-wide
 * helper. insertOrder adds or replaces a row, getData reads every row back into beans, updateOrder
 * rewrites only the attempt count, and deleteOrder removes the row. All four match rows by
 * orderId. The first getInstance call fixes the context, and later context arguments have no
 * effect.
 */
package com.lanrenia.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrenia.sdk.cache.CacheHelper;
import com.lanrenia.sdk.net.bean.PayH5OrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of H5 orders whose report failed, keyed by orderId. Used from the UI thread and a
 * Timer thread; SQLiteOpenHelper serializes the access.
 */
public class DBUtils extends SQLiteOpenHelper {
    private static final String TAG = "DBUtils";
    private static final String TABLE = "h5_order";
    private static volatile DBUtils INSTANCE;

    private DBUtils(Context context) {
        // Schema version 1 with an empty onUpgrade, so any column change also needs a higher
        // version and upgrade code, or existing installs keep the old table.
        super(context, "sdk7477.db", null, 1);
    }

    public static DBUtils getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (DBUtils.class) {
                if (INSTANCE == null) {
                    // Keeps the application context, not the caller's activity, because the helper
                    // lives for the whole process.
                    INSTANCE = new DBUtils(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Uses the application context kept by CacheHelper when no instance exists yet.
     */
    public static DBUtils getInstance() {
        return getInstance(CacheHelper.getHelper().getApplicationContext());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // orderId is the primary key, so at most one row exists per order.
        db.execSQL("CREATE TABLE " + TABLE + " (orderId TEXT PRIMARY KEY, uid TEXT, username TEXT, payMoney TEXT, times INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertOrder(PayH5OrderBean bean) {
        ContentValues values = new ContentValues();
        values.put("orderId", bean.getOrderId());
        values.put("uid", bean.getUid());
        values.put("username", bean.getUsername());
        values.put("payMoney", bean.getPayMoney());
        values.put("times", bean.getTimes());
        // CONFLICT_REPLACE means saving an orderId that is already stored overwrites the whole
        // row, including times, instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public List<PayH5OrderBean> getData() {
        List<PayH5OrderBean> list = new ArrayList<PayH5OrderBean>();
        // Reads all rows in no defined order. An empty table gives an empty list, never null.
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                PayH5OrderBean bean = new PayH5OrderBean();
                bean.setOrderId(c.getString(c.getColumnIndex("orderId")));
                bean.setUid(c.getString(c.getColumnIndex("uid")));
                bean.setUsername(c.getString(c.getColumnIndex("username")));
                bean.setPayMoney(c.getString(c.getColumnIndex("payMoney")));
                bean.setTimes(c.getInt(c.getColumnIndex("times")));
                list.add(bean);
            }
        } finally {
            // Closing in finally releases the cursor even if a column lookup throws mid-loop.
            c.close();
        }
        return list;
    }

    /**
     * Saves the attempt count.
     */
    public void updateOrder(PayH5OrderBean bean) {
        ContentValues values = new ContentValues();
        values.put("times", bean.getTimes());
        // Only the times column changes. If no row has this orderId, nothing is written and no row
        // is created.
        getWritableDatabase().update(TABLE, values, "orderId = ?", new String[]{bean.getOrderId()});
    }

    public void deleteOrder(PayH5OrderBean bean) {
        getWritableDatabase().delete(TABLE, "orderId = ?", new String[]{bean.getOrderId()});
    }
}
