package com.nortenia.matmsdk.dmtModule;

/** The body of a refused call. */
public class MyErrorMessage {
    private String message;

    public String getMessage() {
        return message;
    }
}
