// Stand-in for the EasyLink card-reader SDK's ProcessParamResponse: the parameters sent back to the reader, as TLV hex
package com.tortebex.easylink.model;

public class ProcessParamResponse {
    private String configTlv;

    public String getConfigTlv() {
        return configTlv;
    }

    public void setConfigTlv(String configTlv) {
        this.configTlv = configTlv;
    }
}
