/*
 * Binds a list of Product rows for the barcode result list. Rows alternate between two
 * backgrounds, and the name cell is overwritten with the product's name plus ad word, built
 * through ProductShow with the list activity as context.
 */
package com.weltetia.global.bundles.globalscan.barcode;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltetia.common.entity.Product;
import com.weltetia.common.entity.show.ProductShow;
import com.weltetia.common.frame.IMyActivity;
import com.weltetia.common.utils.MySimpleAdapter;
import com.weltetia.global.bundles.globalscan.feature.R;

import java.util.List;

class BarcodeProductAdapter extends MySimpleAdapter {
    final BarcodeProductListActivity listActivity;
    BarcodeProductAdapter(BarcodeProductListActivity listActivity, IMyActivity activity,
                                 List data, int resource,
                                 String[] from, int[] to) {
        super(activity, data, resource, from, to);
        this.listActivity = listActivity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass binds the from/to columns first, so the name text set below replaces
        // whatever it put in that view.
        View v = super.getView(position, convertView, parent);
        //for change row bg color
        if (position % 2 == 1) {
            // Odd positions (1, 3, 5) get drawable k and even ones get l. Both branches set a
            // background, so a recycled view never keeps the previous row's color.
            v.setBackgroundResource(R.drawable.k);
        } else {
            v.setBackgroundResource(R.drawable.l);
        }

        // Items are cast to Product, so the data list must hold only Product objects.
        Product product = (Product) getItem(position);
        ProductShow productShow = new ProductShow(listActivity, product, 0);
        TextView productNameView = v.findViewById(R.id.b1);

        productNameView.setText(productShow.getNameAndAdWord());
        return v;
    }

}
