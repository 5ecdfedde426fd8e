/*
 * Confirmation dialog with two modes chosen at construction. Normally, submit calls the
 * OnConfirmListener and then closes, while dismissBtn only closes. In gift-card mode, submit is
 * relabelled, widened and only closes, the dismiss button is hidden, and the content shows the
 * harimGiftCard string, so onConfirm is never called.
 */
package com.telnono.lib.mpl.view.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnono.lib.mpl.R;
import com.telnono.lib.mpl.view.customView.listener.OnConfirmListener;

public final class PreOtpDialog extends Dialog implements View.OnClickListener {
    private OnConfirmListener callback;
    private Context context;
    private boolean giftCard;

    public PreOtpDialog(Context context, boolean isGiftCard, OnConfirmListener listener) {
        super(context);
        this.context = context;
        callback = listener;
        giftCard = isGiftCard;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mpl_preotp_view);
        RelativeLayout dismissButton = findViewById(R.id.dismissBtn);
        RelativeLayout submitButton = findViewById(R.id.submitBtn);
        dismissButton.setOnClickListener(this);
        submitButton.setOnClickListener(targetView -> {
            callback.onConfirm();
            dismiss();
        });
        // This branch runs after the normal submit handler is set and replaces it, so the order of
        // these steps is what keeps gift-card mode from confirming.
        if (giftCard) {
            TextView submitText = findViewById(R.id.submitTxt);
            TextView dialogText = findViewById(R.id.dialog_content);
            submitText.setText("خُب");
            // The width is set in raw pixels on the existing layout params.
            submitButton.getLayoutParams().width = 280;
            submitButton.setOnClickListener(targetView -> dismiss());
            dismissButton.setVisibility(View.GONE);
            dialogText.setText(R.string.harimGiftCard);
        }
    }

    @Override
    public final void onClick(View targetView) {
        dismiss();
    }
}
