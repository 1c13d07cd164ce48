package com.weltetia.common.database.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.weltetia.common.HostApplication;
import com.weltetia.common.entity.BarcodeRecord;

import java.util.ArrayList;

/**
 * Stand-in for the host app's ScanCodeTable: the scan history, one row per scanned content,
 * kept in SQLite on the app's context.
 */
public class ScanCodeTable {

    private static final String TABLE = "scan_code";

    private static Helper helper;

    private static class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, "scan_code.db", null, 1);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The autoincrement id orders rows by scan, also within one millisecond.
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT UNIQUE,"
                    + " format TEXT, type TEXT, barcodeType TEXT, wareId TEXT, imageUrl TEXT, productPrice TEXT,"
                    + " productName TEXT, scanTime INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized SQLiteDatabase db() {
        // A new application (as each Robolectric test has) gets a new helper.
        Context context = HostApplication.getContext();
        if (helper == null || helper.context != context) {
            helper = new Helper(context);
        }
        return helper.getWritableDatabase();
    }

    /**
     * Replaces the row of the same content, so the record gets a new id and scan time and is
     * the newest; inserts it when there is none.
     */
    public static void insertOrUpdateBarcodeRecord(BarcodeRecord record) {
        ContentValues values = new ContentValues();
        values.put("content", record.content);
        values.put("format", record.format);
        values.put("type", record.type);
        values.put("barcodeType", record.barcodeType);
        values.put("wareId", record.wareId);
        values.put("imageUrl", record.imageUrl);
        values.put("productPrice", record.productPrice);
        values.put("productName", record.getProductName());
        values.put("scanTime", System.currentTimeMillis());
        db().replace(TABLE, null, values);
    }

    public static void delBarcodeRecord(BarcodeRecord record) {
        db().delete(TABLE, "content = ?", new String[]{record.content});
    }

    /**
     * All records, newest first.
     */
    public static ArrayList<BarcodeRecord> getAllBarcodeRecords() {
        ArrayList<BarcodeRecord> records = new ArrayList<>();
        Cursor c = db().query(TABLE, null, null, null, null, null, "_id DESC");
        try {
            while (c.moveToNext()) {
                BarcodeRecord record = new BarcodeRecord();
                record.content = c.getString(c.getColumnIndexOrThrow("content"));
                record.format = c.getString(c.getColumnIndexOrThrow("format"));
                record.type = c.getString(c.getColumnIndexOrThrow("type"));
                record.barcodeType = c.getString(c.getColumnIndexOrThrow("barcodeType"));
                record.wareId = c.getString(c.getColumnIndexOrThrow("wareId"));
                record.imageUrl = c.getString(c.getColumnIndexOrThrow("imageUrl"));
                record.productPrice = c.getString(c.getColumnIndexOrThrow("productPrice"));
                record.setProductName(c.getString(c.getColumnIndexOrThrow("productName")));
                records.add(record);
            }
        } finally {
            c.close();
        }
        return records;
    }
}
