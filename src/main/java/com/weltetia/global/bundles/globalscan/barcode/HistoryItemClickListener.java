/*
 * On a tap in the history list, asks the history activity's result handler to look up the tapped
 * record again.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.weltetia.common.entity.BarcodeRecord;

class HistoryItemClickListener implements OnItemClickListener {

    final BarcodeActivity activity;

    HistoryItemClickListener(BarcodeActivity barcodeActivity) {
        this.activity = barcodeActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        Adapter adapter = parent.getAdapter();
        // The list's adapter must hold BarcodeRecord items, or this cast throws.
        final BarcodeRecord record = (BarcodeRecord) adapter.getItem(pos);
        // The handler gets "History" as the source and the activity's adapter, together with the
        // record.
        activity.resultHandler.requestBarcodeInfoAndNotify(record, "History", activity.adapter);

    }

}
