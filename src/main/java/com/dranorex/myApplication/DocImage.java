/*
 * Pairs a row's front and back images as Base64 strings. The adapter seeds both with "" and fills
 * them on a back capture.
 */
package com.dranorex.myApplication;

public class DocImage {
    String frontImage,banckImage;

    public String getFrontImage() {
        return frontImage;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public String getBanckImage() {
        return banckImage;
    }

    public void setBanckImage(String banckImage) {
        this.banckImage = banckImage;
    }
}
