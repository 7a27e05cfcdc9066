// Stand-in for the EasyLink card-reader SDK's KcvInfo: how a written key is checked
package com.tortebex.easylink.model;

public class KcvInfo {
    private int checkMode;

    public void setCheckMode(int checkMode) {
        this.checkMode = checkMode;
    }
}
