package com.dranorex.clockhrm.adapter;

/** The front and back photos shown in one KYC document row. */
public class KycBeanImages {
    private String frontImage, backImage;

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
}
