/*
 * Lists products received through the launching intent's extras, using a BarcodeProductAdapter and
 * an item click listener, under a titled header with a back control.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltetia.common.BaseActivity;
import com.weltetia.common.entity.BarcodeRecord;
import com.weltetia.common.entity.Product;
import com.weltetia.global.bundles.globalscan.feature.R;

import java.util.ArrayList;

public class BarcodeProductListActivity extends BaseActivity {

    private ListView listView;
    
    private ArrayList<Product> products;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e);
        listView = findViewById(R.id.x);
        Bundle bundle = getIntent().getExtras();
        // The extras must carry an ArrayList of Product under "productList". The cast is
        // unchecked, so a wrong element type only fails later when an item is read.
        products = (ArrayList<Product>) bundle.getSerializable("productList");
        BarcodeRecord barcodeRecord = (BarcodeRecord) bundle.getSerializable("barcodeRecord");

        // The key and view-id arrays are empty, so no fields are mapped through them.
        BarcodeProductAdapter adapter = new BarcodeProductAdapter(this, this, products,
                R.layout.f, new String[]{}, new int[]{});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new BarcodeProductClickListener(this));
        ((TextView)findViewById(R.id.bg)).setText(R.string.b5);
        setTitleBack((ImageView)findViewById(R.id.bh));


    }
}
