/*
 * Handles a long press on a history entry. It shows a dialog with a single option, and choosing it
 * deletes the record. The record is removed from the database table, from the activity's records
 * list and from the shown list.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.weltetia.common.database.table.ScanCodeTable;
import com.weltetia.common.entity.BarcodeRecord;
import com.weltetia.global.bundles.globalscan.feature.R;

class HistoryItemLongClickListener implements OnItemLongClickListener {

    final BarcodeActivity activity;

    HistoryItemLongClickListener(BarcodeActivity barcodeActivity) {
        this.activity = barcodeActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        Adapter adapter = parent.getAdapter();
        final BarcodeRecord record = (BarcodeRecord) adapter.getItem(pos);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.ed));
        // The array has one entry, so index 0 is the only choice the dialog can report.
        builder.setItems(new String[]{activity.getString(R.string.d0)},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            // The row is deleted in storage before the in-memory list changes.
                            // notifyDataSetChanged then redraws the list without the record.
                            ScanCodeTable.delBarcodeRecord(record);
                            activity.records.remove(record);
                            activity.adapter.notifyDataSetChanged();
                        }
                        // The dialog is dismissed whichever way the handler is reached.
                        dialog.dismiss();
                    }
                }
        ).show();
        // Returning true consumes the long press, so the same gesture does not also trigger the
        // item click listener.
        return true;
    }



}
