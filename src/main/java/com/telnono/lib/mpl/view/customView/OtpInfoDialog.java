/*
 * Dialog with no title bar that shows the mpl_otpinfo_view layout until the view with id
 * dismissBtn is tapped, which closes it.
 */
package com.telnono.lib.mpl.view.customView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.telnono.lib.mpl.R;

public final class OtpInfoDialog extends Dialog implements View.OnClickListener {
    public OtpInfoDialog(Context context) {
        super(context);
        // A transparent background, so only the layout's own shapes show.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // It must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mpl_otpinfo_view);
        // The dialog itself is the handler, and its onClick just dismisses.
        findViewById(R.id.dismissBtn).setOnClickListener(this);
    }

    @Override
    public final void onClick(View targetView) {
        dismiss();
    }
}
