package com.nortenia.matmsdk.Model;

/** The mPOS login request. */
public class User {
}
