// Stand-in for the EasyLink card-reader SDK's ReportResponse: a reply to a status report, sent to the reader as JSON
package com.tortebex.easylink.model;

public class ReportResponse<T> {
    private String currentStatus;
    private T jsonData;

    public String getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    public T getJsonData() {
        return jsonData;
    }

    public void setJsonData(T jsonData) {
        this.jsonData = jsonData;
    }
}
