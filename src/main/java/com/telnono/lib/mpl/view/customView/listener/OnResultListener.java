/*
 * Receives the verification text and code forwarded from CaptchaDialog.
 */
package com.telnono.lib.mpl.view.customView.listener;

public interface OnResultListener {
    void onResult(String result, int code);
}
