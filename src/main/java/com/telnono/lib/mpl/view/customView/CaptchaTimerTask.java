/*
 * Runs the captcha check after the delay set by CaptchaDialog. The Timer thread posts
 * CaptchaResponseHandler to the UI thread, which swaps the slots for the loading bar and calls
 * verifyCaptcha with itself as callback. Its onResult dismisses the dialog and then forwards the
 * text and code to the dialog's listener.
 */
package com.telnono.lib.mpl.view.customView;

import android.app.Activity;
import android.view.View;

import com.telnono.lib.mpl.card.CardTransferService;
import com.telnono.lib.mpl.card.callback.ResponseListener;

import java.util.TimerTask;

final class CaptchaTimerTask extends TimerTask {
    final CaptchaDialog dialog;

    CaptchaTimerTask(CaptchaDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * The dialog's context must be an Activity, since the view changes are posted through
     * runOnUiThread.
     */
    @Override
    public final void run() {
        ((Activity) dialog.context).runOnUiThread(new CaptchaResponseHandler(this));
    }

    final class CaptchaResponseHandler implements ResponseListener, Runnable {
        private CaptchaTimerTask timerTask;

        CaptchaResponseHandler(CaptchaTimerTask timerTask) {
            this.timerTask = timerTask;
        }

        @Override
        public final void run() {
            timerTask.dialog.captchaLayout.setVisibility(View.GONE);
            timerTask.dialog.loadingBar.setVisibility(View.VISIBLE);
            CardTransferService.getInstance(timerTask.dialog.context).verifyCaptcha(timerTask.dialog.request, this);
        }

        @Override
        public final void onResult(String result, int code) {
            timerTask.dialog.dismiss();
            timerTask.dialog.listener.onResult(result, code);
        }
    }
}
