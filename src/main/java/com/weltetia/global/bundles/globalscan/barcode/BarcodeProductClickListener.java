/*
 * Opens product detail when a row of the barcode product list is tapped. It packs the product id
 * as a long, the same id as text, and a source tag into a Bundle for DeeplinkProductDetailHelper.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.weltetia.common.deeplinkhelper.DeeplinkProductDetailHelper;
import com.weltetia.common.entity.Product;
import com.weltetia.common.entity.SourceEntity;

class BarcodeProductClickListener implements AdapterView.OnItemClickListener{
    final BarcodeProductListActivity activity;
    BarcodeProductClickListener(BarcodeProductListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Product p = (Product) parent.getAdapter().getItem(position);
        // The source pairs a fixed list name with "p_" plus the id, so id 42 gives "p_42".
        SourceEntity sourceEntity = new SourceEntity("wareIdByBarCodeList", "p_" + p.getId());

        Bundle bundle = new Bundle();

        // A failure here is ignored, so the csku and source entries below are still added.
        try {
            bundle.putLong("id", p.getId());
        } catch (Throwable e) {
        }

        bundle.putString("csku", p.getId().toString());
        bundle.putSerializable("source", sourceEntity);

        // The list activity serves as the starting context.
        DeeplinkProductDetailHelper.startProductDetail(activity, bundle);
    }
}
