/*
 * Dialog with no title bar that shows the text given to the constructor in the resultTxt view of
 * mpl_otpresult_view, and closes when dismissBtn is tapped.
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

public final class OtpResultDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept from the constructor and written into the view only in onCreate; there is no setter, so
     * a dialog shows one fixed result.
     */
    private String resultText;

    public OtpResultDialog(Context context, String result) {
        super(context);
        resultText = result;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mpl_otpresult_view);
        RelativeLayout dismissButton = findViewById(R.id.dismissBtn);
        ((TextView) findViewById(R.id.resultTxt)).setText(resultText);
        dismissButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View targetView) {
        dismiss();
    }
}
