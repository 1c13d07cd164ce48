package com.weltetia.common.entity;

import java.io.Serializable;

/**
 * Stand-in for the host app's BarcodeRecord: one scanned code as kept in the scan history
 * (ScanCodeTable) and passed between screens.
 */
public class BarcodeRecord implements Serializable {

    public String content;
    public String format;
    public String type;
    public String barcodeType;
    public String wareId;
    public String imageUrl;
    public String productPrice;

    private String productName;

    /**
     * Takes the product's name as the record's name.
     */
    public void setProduct(Product product) {
        this.productName = product.getName();
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
