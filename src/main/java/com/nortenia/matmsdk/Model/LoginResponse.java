package com.nortenia.matmsdk.Model;

/** The mPOS login reply. */
public class LoginResponse {
}
