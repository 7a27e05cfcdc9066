/*
 * Event subclass whose constructors pass a Status value, and optionally an accompanying object,
 * straight to the Event superclass.
 */
package com.nortenia.matmsdk.Utils;

public class ResultEvent extends Event {
    public enum Status {
        SUCCESS,
        FAILED, DISCOVER_ONE, SEARCH_COMPLETE, CONNECT_SUCCESS, CONNECT_FAILED, DOWNLOAD_SUCCESS, DOWNLOAD_FAILED, RECV_REPORT
    }

    public ResultEvent(Status state) {
        super(state);
    }

    public ResultEvent(Status state, Object obj) {
        super(state, obj);
    }
}
