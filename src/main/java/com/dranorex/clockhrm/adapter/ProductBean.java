/*
 * A Serializable holder for a product's display text and its product_type_id, both stored as
 * strings exactly as set.
 */
package com.dranorex.clockhrm.adapter;

import java.io.Serializable;

public class ProductBean implements Serializable {
    int no;
    /**
     * ProductAdapter shows product as each row's text.
     */
    String product,product_type_id;

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public String getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(String product_type_id) {
        this.product_type_id = product_type_id;
    }
}
