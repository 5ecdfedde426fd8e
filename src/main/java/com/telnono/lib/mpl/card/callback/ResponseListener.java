/*
 * Declares the OTP callback, which passes the message before the code.
 */
package com.telnono.lib.mpl.card.callback;

/**
 * Answers a captcha-guarded OTP request with the gateway message and status, or an error code.
 */
public interface ResponseListener {
    void onResult(String message, int code);
}
