/*
 * Opens the product-list screen with the intent the input screen starts for a barcode that two
 * products answer, then checks the rows and where a tap leads. Passing that started intent to
 * buildActivity gives the list its product extras exactly as the input screen set them.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import static com.weltetia.global.bundles.globalscan.ScanTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.common.entity.SourceEntity;
import com.weltetia.global.bundles.globalscan.ScanTestSupport;
import com.weltetia.global.bundles.globalscan.feature.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    @Before
    public void setUp() throws Exception {
        ScanTestSupport.setUpDevice();
    }

    @Test
    public void rowsShowTheProductsAndATapOpensItsPage() throws Exception {
        // The list as a typed barcode of two products opens it.
        BarcodeInputActivity input = Robolectric.buildActivity(BarcodeInputActivity.class).setup().get();
        input.inputText.setText("6901234567892");
        input.submitButton.performClick();
        waitFor(() -> shadowOf(input).peekNextStartedActivity() != null);
        Intent intent = shadowOf(input).getNextStartedActivity();
        BarcodeProductListActivity activity = Robolectric.buildActivity(BarcodeProductListActivity.class, intent).setup().get();

        ListView list = activity.findViewById(R.id.x);
        // Robolectric creates no rows until populateItems runs, so without it getChildCount would
        // not reflect the two products.
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());
        TextView first = list.getChildAt(0).findViewById(R.id.b1);
        TextView second = list.getChildAt(1).findViewById(R.id.b1);
        // Each row's b1 text joins the product name and its description with a space.
        assertEquals("Green Tea 500 ml Brewed from whole leaves", first.getText().toString());
        assertEquals("Green Tea 500 ml x 12 Case of twelve", second.getText().toString());
        // The rows get different backgrounds: drawable l for the first row and k for the second.
        assertEquals(R.drawable.l, shadowOf(first.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.k, shadowOf(second.getBackground()).getCreatedFromResId());

        shadowOf(list).performItemClick(1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("host://productdetail", page.getDataString());
        // Tapping row 1 opens ware 100002 with source type wareIdByBarCodeList and a value of p_
        // followed by the ware id.
        assertEquals(100002L, page.getLongExtra("id", 0));
        assertEquals("100002", page.getStringExtra("csku"));
        SourceEntity source = (SourceEntity) page.getSerializableExtra("source");
        assertEquals("wareIdByBarCodeList", source.type);
        assertEquals("p_100002", source.value);
    }
}
