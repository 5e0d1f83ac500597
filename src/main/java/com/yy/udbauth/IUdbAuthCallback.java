package com.yy.udbauth;

/**
 * Receives the sign-in library's answers to requests sent through it.
 */
public interface IUdbAuthCallback {
    void onResponse(byte[] data);
}
