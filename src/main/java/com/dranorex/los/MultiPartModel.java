package com.dranorex.los;

/** One part of a multipart request: type 1 is a form field, type 2 a file path. */
public class MultiPartModel {
    private final int type;
    private final String fieldName, value;

    public MultiPartModel(int type, String fieldName, String value) {
        this.type = type;
        this.fieldName = fieldName;
        this.value = value;
    }

    public int getType() {
        return type;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getValue() {
        return value;
    }
}
