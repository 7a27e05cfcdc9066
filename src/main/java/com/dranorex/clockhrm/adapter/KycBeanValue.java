/*
 * Collects what one document row sends: ids, the typed number, both photos and two status flags,
 * all as strings that stay null until set; nothing here encodes images or checks values.
 */
package com.dranorex.clockhrm.adapter;

/** What one KYC document row uploads: its number and its photos as Base64. */
public class KycBeanValue {
    /**
     * imageStatusFlag and docStatusFlag are kept apart from the data they describe, so setting a
     * photo or number does not change either flag.
     */
    private String app_id, frontImage, backImage, documentsId, user_type, productsId, docValue, imageStatusFlag, docStatusFlag;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public String getBackImage() {
        return backImage;
    }

    public void setBackImage(String backImage) {
        this.backImage = backImage;
    }

    public String getDocumentsId() {
        return documentsId;
    }

    public void setDocumentsId(String documentsId) {
        this.documentsId = documentsId;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getProductsId() {
        return productsId;
    }

    public void setProductsId(String productsId) {
        this.productsId = productsId;
    }

    public String getDocValue() {
        return docValue;
    }

    public void setDocValue(String docValue) {
        this.docValue = docValue;
    }

    public String getImageStatusFlag() {
        return imageStatusFlag;
    }

    /**
     * Stored as given; the caller decides what flag values mean.
     */
    public void setImageStatusFlag(String imageStatusFlag) {
        this.imageStatusFlag = imageStatusFlag;
    }

    public String getDocStatusFlag() {
        return docStatusFlag;
    }

    public void setDocStatusFlag(String docStatusFlag) {
        this.docStatusFlag = docStatusFlag;
    }
}
