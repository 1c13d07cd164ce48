/*
 * Types codes into the input screen and checks how each lookup answer is handled: product pages, a
 * product list, a cart fill, web and host screens, payment and sign-in screens started for a
 * result, confirm dialogs and error dialogs. setUp gives each test a fresh activity. The helpers
 * type and submit, then wait for what the answer produces: a started screen, a screen started for
 * a result, or a showing dialog. saved() reads back the record ScanCodeTable kept for a code.
 * Answers arrive off the main thread, so every check waits first.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import static com.weltetia.global.bundles.globalscan.ScanTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.weltetia.common.controller.ShoppingBaseController;
import com.weltetia.common.database.table.ScanCodeTable;
import com.weltetia.common.entity.BarcodeRecord;
import com.weltetia.common.entity.JumpEntity;
import com.weltetia.common.entity.SourceEntity;
import com.weltetia.common.login.LoginUserBase;
import com.weltetia.global.bundles.globalscan.ScanTestSupport;
import com.weltetia.global.bundles.globalscan.feature.R;
import com.weltetia.jdsdk.utils.SerializableContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

/** Each answer of the lookup service to a typed code, through the handler's branch for it. */
@RunWith(RobolectricTestRunner.class)
public class LookupAnswersTest {

    private BarcodeInputActivity activity;

    @Before
    public void setUp() throws Exception {
        ScanTestSupport.setUpDevice();
        activity = Robolectric.buildActivity(BarcodeInputActivity.class).setup().get();
    }

    private void type(String text) {
        activity.inputText.setText(text);
        // This does not wait, because answers differ in what they produce and each caller waits
        // for its own outcome.
        activity.submitButton.performClick();
    }

    /** Types and submits the text; gives the screen its answer started. */
    private Intent opened(String text) throws InterruptedException {
        type(text);
        // peek leaves the start in place for the wait; get then consumes it, so the next call to
        // opened waits for a new start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private ShadowActivity.IntentForResult openedForResult(String text) throws InterruptedException {
        type(text);
        return forResult(activity);
    }

    /** Waits for a screen started for a result (off the main thread), passing over plain starts. */
    private static ShadowActivity.IntentForResult forResult(Activity activity) throws InterruptedException {
        // The one-element array lets the lambda keep the entry it took, since a lambda cannot
        // assign a local. Each getNextStartedActivityForResult call consumes an entry, and plain
        // starts are recorded with request code -1, so they are dropped until a real for-result
        // start appears.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null && started[0].requestCode >= 0);
        return started[0];
    }

    private AlertDialog dialog(String text, int title, String message) throws InterruptedException {
        type(text);
        // The isShowing check stops the wait from returning an earlier dialog that is still the
        // latest but already dismissed, which is the case on each pass of the error loop.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(title), shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertFalse(activity.submitButton.isEnabled());
        return dialog;
    }

    /** Taps a dialog button; the dialog hands the tap on through the main looper. */
    private void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.submitButton.isEnabled());
    }

    private static BarcodeRecord saved(String content) {
        // Returns the first record whose content equals the code, or null when none does; calling
        // equals on the code means a record with null content cannot throw.
        for (BarcodeRecord record : ScanCodeTable.getAllBarcodeRecords()) {
            if (content.equals(record.content)) {
                return record;
            }
        }
        return null;
    }

    private static String webPage(Intent intent) {
        assertEquals("host://webactivity", intent.getDataString());
        return ((SerializableContainer) intent.getSerializableExtra("urlParamMap")).getMap().get("to");
    }

    @Test
    public void productAnswersOpenTheProductOrTheListOrFillTheCart() throws Exception {
        Intent page = opened("ITEM-SRC-4");
        assertEquals("host://productdetail", page.getDataString());
        // The answer for this code names ware 100001 with source scan/spring-4, and the saved
        // record keeps the answer's product name.
        assertEquals(100001L, page.getLongExtra("id", 0));
        assertEquals("100001", page.getStringExtra("csku"));
        SourceEntity source = (SourceEntity) page.getSerializableExtra("source");
        assertEquals("scan", source.type);
        assertEquals("spring-4", source.value);
        assertEquals("Green Tea 500 ml", saved("ITEM-SRC-4").getProductName());

        Intent list = opened("6901234567892");
        // A code that two products answer opens the list screen with both; the record's wareId is
        // the first product's, 100001, and its type is itemInfo.
        assertEquals(BarcodeProductListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) list.getSerializableExtra("productList")).size());
        assertEquals("100001", ((BarcodeRecord) list.getSerializableExtra("barcodeRecord")).wareId);
        assertEquals("itemInfo", saved("6901234567892").type);

        // This answer fills the cart and opens nothing, so the wait watches the record; once its
        // type is itemInfo, ware 100003 must be in the cart and no screen started.
        type("TOKEN-7Q2");
        waitFor(() -> saved("TOKEN-7Q2") != null && "itemInfo".equals(saved("TOKEN-7Q2").type));
        assertTrue(ShoppingBaseController.getCartSkus().contains("100003"));
        assertEquals("Felt Pen Black", saved("TOKEN-7Q2").getProductName());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void linkAnswersOpenTheirWebPages() throws Exception {
        assertEquals("http://www.example.com/news", webPage(opened("http://www.example.com/news")));
        // The resource type and value are appended to the page address as query parameters.
        assertEquals("http://m.example.com/promo/spring?resourceType=wareIdByBarCodeList&resourceValue=a_88",
                webPage(opened("HD-88")));
        assertEquals("http://m.example.com/order/5521", webPage(opened("ORDER-5521")));
        assertEquals(activity.getString(R.string.b8), saved("ORDER-5521").getProductName());
    }

    @Test
    public void hostScreenAnswersOpenThoseScreens() throws Exception {
        Intent shop = opened("SHOP-310");
        assertEquals("host://shop", shop.getDataString());
        // The shop id reaches the shop screen as a JSON string extra.
        assertEquals("{\"shopId\":\"310\"}", shop.getStringExtra("brand.json"));

        Intent jump = opened("JUMP-19");
        JumpEntity entity = (JumpEntity) jump.getSerializableExtra("jumpEntity");
        assertEquals("productDetail", entity.des);
        assertEquals("scan", entity.srv);
        assertTrue(entity.params.contains("100002"));

        assertEquals("router://router/shop/home?shopId=310", opened("ROUTE-27").getDataString());

        ShadowActivity.IntentForResult pay = openedForResult("PAY-6203");
        // Payment starts for a result with request code 4000, carrying the value pay-6203 and the
        // account value from LoginUserBase.getA2().
        assertEquals(4000, pay.requestCode);
        assertEquals("host://pay", pay.intent.getDataString());
        assertEquals("pay-6203", pay.intent.getStringExtra("JDPAY_CODE"));
        assertEquals(LoginUserBase.getA2(), pay.intent.getStringExtra("ACCOUNT_PIN"));
        // Without this check, the equality above would also pass if both values were null.
        assertNotNull(LoginUserBase.getA2());
    }

    @Test
    public void otherLinksAndTextAskFirst() throws Exception {
        String url = "http://other.example.org/offer";
        // A link on another host asks first, with title fh and a message of string h, a newline
        // and the link.
        AlertDialog ask = dialog(url, R.string.fh, activity.getString(R.string.h) + "\n" + url);
        tap(ask, AlertDialog.BUTTON_POSITIVE);
        // The view intent is recorded on the application rather than on the activity, so it is
        // read from the application's shadow.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());

        AlertDialog text = dialog("hello scan", R.string.b9, "hello scan");
        // For plain text, the positive button copies the text to the clipboard and shows toast d.
        tap(text, AlertDialog.BUTTON_POSITIVE);
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("hello scan", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.d), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unusableAnswersShowTheErrorAndLeaveNoRecord() throws Exception {
        String[] codes = {"1234567890128", "AR-PACKET-9", "SERVICE-DOWN"};
        for (String code : codes) {
            if (code.equals("SERVICE-DOWN")) {
                // Port 0 takes a free loopback port; closing the socket leaves that address with
                // no listener, so connections to it are refused. With barcode.host pointing there,
                // the last code must give the same error dialog as the two unusable answers.
                ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                socket.close();
                System.setProperty("barcode.host", socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort());
            }
            AlertDialog error = dialog(code, R.string.fh, activity.getString(R.string.ce));
            // The code is the assertion message, so a failure names the code that left a record.
            assertNull(code, saved(code));
            tap(error, AlertDialog.BUTTON_NEGATIVE);
        }
        // None of the three errors started a screen.
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void typedSignInCodeSignsInButOpensOnlyOnceSignedIn() throws Exception {
        type("LOGIN-K42");
        waitFor(() -> LoginUserBase.getUserPin() != null);
        long end = System.currentTimeMillis() + 500;
        // Waiting on the clock works as a half-second pause, so a screen started late would still
        // show up in the check that follows.
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(activity).peekNextStartedActivity());

        // Typed again once the user is signed in, the same code now starts its screen for result
        // 1001 with the answer's key.
        ShadowActivity.IntentForResult login = openedForResult("LOGIN-K42");
        assertEquals(1001, login.requestCode);
        assertEquals("jingdong://scancodeloginactivity", login.intent.getDataString());
        assertEquals("k42-session", login.intent.getStringExtra("key"));
        // The default of true makes this check prove that fromHistory is set to false rather than
        // left out.
        assertFalse(login.intent.getBooleanExtra("fromHistory", true));
        assertEquals("loginin", saved("LOGIN-K42").type);
    }

    @Test
    public void historyTapOfSignInCodeSignsInAndReplays() throws Exception {
        BarcodeRecord record = new BarcodeRecord();
        record.content = "LOGIN-K42";
        record.format = "QR_CODE";
        // The record goes straight into ScanCodeTable, so the history screen shows it as row 0
        // with no lookup first.
        ScanCodeTable.insertOrUpdateBarcodeRecord(record);
        BarcodeActivity history = Robolectric.buildActivity(BarcodeActivity.class).setup().get();
        ListView list = history.findViewById(R.id.x);
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(0);
        ShadowActivity.IntentForResult login = forResult(history);
        assertEquals(1001, login.requestCode);
        assertEquals("k42-session", login.intent.getStringExtra("key"));
        // Here the default is false, so true proves the history path sets the flag; the replay
        // also signs the user in.
        assertTrue(login.intent.getBooleanExtra("fromHistory", false));
        assertNotNull(LoginUserBase.getUserPin());
    }
}
