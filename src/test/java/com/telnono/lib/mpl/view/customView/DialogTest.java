package com.telnono.lib.mpl.view.customView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.telnono.lib.mpl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void otpResultDialogShowsItsTextAndCloses() {
        OtpResultDialog dialog = new OtpResultDialog(activity, "رمز پویا ارسال شد");
        dialog.show();
        assertEquals("رمز پویا ارسال شد", ((TextView) dialog.findViewById(R.id.resultTxt)).getText().toString());
        assertTrue(dialog.findViewById(R.id.dismissBtn).performClick());
        assertFalse(dialog.isShowing());
    }
}
