package com.weltetia.global.bundles.globalscan.barcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.database.table.ScanCodeTable;
import com.weltetia.common.entity.BarcodeRecord;
import com.weltetia.common.utils.MySimpleAdapter;
import com.weltetia.global.bundles.globalscan.feature.R;

import java.util.List;

/**
 * Scan history: the records of the history table, newest first. A tap looks the code up again,
 * a long press offers to delete it.
 */
public class BarcodeActivity extends BaseActivity {

    BarcodeResultHandler resultHandler;

    List<BarcodeRecord> records;

    RecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e);
        resultHandler = new BarcodeResultHandler(this);
        records = ScanCodeTable.getAllBarcodeRecords();
        adapter = new RecordAdapter();
        ListView listView = findViewById(R.id.x);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
        ((TextView)findViewById(R.id.bg)).setText(R.string.fw);
        setTitleBack((ImageView)findViewById(R.id.bh));
    }

    class RecordAdapter extends MySimpleAdapter {

        RecordAdapter() {
            super(BarcodeActivity.this, records, R.layout.f, new String[]{}, new int[]{});
        }

        /**
         * Reloads records from the table first, so a row shows what the last answer saved and
         * drops what it deleted; records stays the same list.
         */
        @Override
        public void notifyDataSetChanged() {
            records.clear();
            records.addAll(ScanCodeTable.getAllBarcodeRecords());
            super.notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = super.getView(position, convertView, parent);
            BarcodeRecord record = records.get(position);
            // The product name once a lookup found one, else the scanned content.
            String name = record.getProductName();
            ((TextView) v.findViewById(R.id.b1)).setText(TextUtils.isEmpty(name) ? record.content : name);
            return v;
        }
    }
}
