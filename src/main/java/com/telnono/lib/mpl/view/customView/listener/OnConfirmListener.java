/*
 * Callback that PreOtpDialog calls when its submit button confirms.
 */
package com.telnono.lib.mpl.view.customView.listener;

public interface OnConfirmListener {
    void onConfirm();
}
