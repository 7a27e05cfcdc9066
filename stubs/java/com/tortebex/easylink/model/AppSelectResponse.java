// Stand-in for the EasyLink card-reader SDK's AppSelectResponse: the answer to the reader's card application choice
package com.tortebex.easylink.model;

public class AppSelectResponse {
    private final String status;

    /** "NO_APP" when no application was chosen. */
    public AppSelectResponse(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
