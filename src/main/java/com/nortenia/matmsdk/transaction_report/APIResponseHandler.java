/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.nortenia.matmsdk.transaction_report;

public class APIResponseHandler {
}
