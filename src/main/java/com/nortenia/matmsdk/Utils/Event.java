package com.nortenia.matmsdk.Utils;

/** An EventBus message: a status and an optional payload. */
public class Event {
    private final ResultEvent.Status status;
    private final Object data;

    public Event(ResultEvent.Status status) {
        this(status, null);
    }

    public Event(ResultEvent.Status status, Object data) {
        this.status = status;
        this.data = data;
    }

    public ResultEvent.Status getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }
}
