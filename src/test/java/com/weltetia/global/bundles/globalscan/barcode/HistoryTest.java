/*
 * Builds a history of two scans, a typed product barcode and a camera result of plain text, then
 * opens the history screen the way the scanner does. It checks the rows, a replay by tap and a
 * deletion by long press. Records live in ScanCodeTable, which the typed lookup, the scanner
 * result and the history screen all share, and the list shows them newest first.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.weltetia.common.database.table.ScanCodeTable;
import com.weltetia.global.bundles.globalscan.ScanTestSupport;
import com.weltetia.global.bundles.globalscan.feature.R;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.CaptureActivity;
import com.weltetia.global.bundles.globalscan.lib.zxing.client.android.s.ScanManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void setUp() throws Exception {
        ScanTestSupport.setUpDevice();
    }

    private static List<String> rows(ListView list) {
        // Robolectric does not lay out list rows on its own; populateItems creates them so
        // getChildAt can read each one, expected here to be a TextView. rows() is called again
        // inside waits to pick up the list after the adapter changes.
        shadowOf(list).populateItems();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return rows;
    }

    @Test
    public void historyListsScansReplaysAndDeletes() throws Exception {
        // A typed product barcode, then a camera scan of text.
        BarcodeInputActivity input = Robolectric.buildActivity(BarcodeInputActivity.class).setup().get();
        input.inputText.setText("4006381333931");
        input.submitButton.performClick();
        // Waiting for the screen the typed code opens keeps that lookup ahead of the camera scan,
        // so it ends up as the older row.
        ScanTestSupport.waitFor(() -> shadowOf(input).getNextStartedActivity() != null);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The result goes straight to the ScanManager singleton, skipping the camera; text content
        // answers with a dialog, which the next wait looks for.
        ScanManager.getInstance().handleResult(new Result("hello world", null, null, BarcodeFormat.QR_CODE));
        ScanTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        capture.findViewById(R.id.ap).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(capture).getNextStartedActivityForResult();
        // The history intent the scanner started is passed to buildActivity, so the history screen
        // gets the extras the scanner set.
        assertEquals(1002, opened.requestCode);
        BarcodeActivity history = Robolectric.buildActivity(BarcodeActivity.class, opened.intent).setup().get();
        ListView list = history.findViewById(R.id.x);
        assertEquals(Arrays.asList("hello world", "Felt Pen Black"), rows(list));

        // A tap looks the older row up again; its answer makes it the newest.
        shadowOf(list).performItemClick(1);
        // The wait needs both the reordered rows and the log line whose message names the source
        // History, the kind productBarcode and the content.
        ScanTestSupport.waitFor(() -> rows(list).get(0).equals("Felt Pen Black") && ShadowLog.getLogsForTag("JDMtaUtils")
                .stream().anyMatch(l -> l.msg.contains(" History_productBarcode_4006381333931")));
        Intent page = shadowOf(history).getNextStartedActivity();
        assertEquals("host://productdetail", page.getDataString());
        assertEquals("100003", page.getStringExtra("csku"));
        assertEquals(Arrays.asList("Felt Pen Black", "hello world"), rows(list));

        // A long press offers deletion of the row.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
        // The long press went to row 1, which after the replay holds "hello world"; picking the
        // dialog's first item, string d0, removes that row and its ScanCodeTable record, leaving
        // only the pen barcode.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(history.getString(R.string.ed), shadowOf(dialog).getTitle().toString());
        assertEquals(history.getString(R.string.d0), shadowOf(dialog).getItems()[0].toString());
        shadowOf(dialog).clickOnItem(0);
        assertEquals(Arrays.asList("Felt Pen Black"), rows(list));
        assertEquals(1, ScanCodeTable.getAllBarcodeRecords().size());
        assertEquals("4006381333931", ScanCodeTable.getAllBarcodeRecords().get(0).content);
    }
}
