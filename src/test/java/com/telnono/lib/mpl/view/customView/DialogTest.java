/*
 * Robolectric tests that show the library's custom dialogs on a plain Activity and drive them by
 * clicking their views. Only the captcha test needs the local Gateway, because its success
 * callback carries the gateway's answer as a message and a code. oddSlot finds the right captcha
 * answer by reading which resource each of the five images came from and picking the single one
 * unlike its neighbours. The pre-OTP and OTP tests check which clicks close each dialog and which
 * of them reach the confirm action.
 */
package com.telnono.lib.mpl.view.customView;

import static com.telnono.lib.mpl.card.HostActivity.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.lib.mpl.R;
import com.telnono.lib.mpl.card.CardTransferService;
import com.telnono.lib.mpl.card.model.CaptchaRequest;

import gateway.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    private static final int[] SLOTS = {R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5};
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** The slot whose image differs from both of its neighbours, checking that only one does. */
    private static int oddSlot(Dialog dialog) {
        int[] shown = new int[SLOTS.length];
        for (int i = 0; i < SLOTS.length; i++) {
            // Images are identified by the resource their drawable was created from, so equal
            // pictures give equal ids.
            shown[i] = shadowOf(((ImageView) dialog.findViewById(SLOTS[i])).getDrawable()).getCreatedFromResId();
        }
        int odd = -1;
        for (int i = 0; i < SLOTS.length; i++) {
            // Neighbours wrap around: for i = 0 they are 1 and (0 + 5 - 1) % 5 = 4, and for i = 4
            // they are 0 and 3.
            if (shown[i] != shown[(i + 1) % SLOTS.length] && shown[i] != shown[(i + SLOTS.length - 1) % SLOTS.length]) {
                // A second slot that stands out fails here, so a tie never picks one silently.
                assertEquals(-1, odd);
                odd = i;
            }
        }
        assertTrue(odd >= 0);
        return odd;
    }

    @Test
    public void captchaRefusesAWrongSlotAndVerifiesTheOddOne() throws Exception {
        Gateway.start();
        try {
            CardTransferService.init(activity);
            // T-1001 and src-1 must be an account token and one of its card tokens in the gateway
            // seed; otherwise the gateway answers with Status 1.
            CaptchaRequest request = new CaptchaRequest();
            request.setToken("T-1001");
            request.setCardToken("src-1");
            Object[] result = new Object[2];
            CaptchaDialog dialog = new CaptchaDialog(activity, request, (message, code) -> {
                result[0] = message;
                result[1] = code;
            });
            dialog.show();
            // The slot after the odd one, wrapping from 4 to 0, is always a wrong pick, because
            // oddSlot allows only one odd slot.
            dialog.findViewById(SLOTS[(oddSlot(dialog) + 1) % SLOTS.length]).performClick();
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.failCaptcha).getVisibility());
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.refreshCaptcha).getVisibility());

            dialog.findViewById(R.id.refreshCaptcha).performClick();
            assertEquals(View.GONE, dialog.findViewById(R.id.failCaptcha).getVisibility());
            assertEquals(View.GONE, dialog.findViewById(R.id.refreshCaptcha).getVisibility());

            // oddSlot is run again rather than reused, so the pick stays right even if refresh
            // redrew the images.
            dialog.findViewById(SLOTS[oddSlot(dialog)]).performClick();
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.successCaptcha).getVisibility());
            // Success shows at once, but the dialog stays open until the gateway's answer reaches
            // the callback.
            assertTrue(dialog.isShowing());
            await(() -> result[1] != null);
            assertFalse(dialog.isShowing());
            // The gateway's success text for a request with a known CardToken; code 0 is its
            // Status.
            assertEquals("رمز پویا به شماره همراه شما پیامک شد", result[0]);
            assertEquals(0, result[1]);
        } finally {
            Gateway.stop();
        }
    }

    @Test
    public void preOtpSubmitConfirmsAndTheGiftCardVariantOnlyCloses() {
        // One counter spans all three dialogs, so the final value of 1 shows that neither dismiss
        // nor the gift-card submit ran the confirm action.
        int[] confirmed = {0};
        PreOtpDialog dialog = new PreOtpDialog(activity, false, () -> confirmed[0]++);
        dialog.show();
        dialog.findViewById(R.id.submitBtn).performClick();
        assertEquals(1, confirmed[0]);
        assertFalse(dialog.isShowing());

        dialog = new PreOtpDialog(activity, false, () -> confirmed[0]++);
        dialog.show();
        dialog.findViewById(R.id.dismissBtn).performClick();
        assertFalse(dialog.isShowing());

        // true selects the gift-card variant, with different content text, no dismiss button and a
        // submit that only closes.
        dialog = new PreOtpDialog(activity, true, () -> confirmed[0]++);
        dialog.show();
        assertEquals(activity.getString(R.string.harimGiftCard), ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.dismissBtn).getVisibility());
        dialog.findViewById(R.id.submitBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, confirmed[0]);
    }

    @Test
    public void otpDialogsShowTheirTextAndTheButtonCloses() {
        OtpResultDialog dialog = new OtpResultDialog(activity, "رمز پویا ارسال شد");
        dialog.show();
        assertEquals("رمز پویا ارسال شد", ((TextView) dialog.findViewById(R.id.resultTxt)).getText().toString());
        // performClick returns true only when a click listener ran, so this also proves the button
        // has one.
        assertTrue(dialog.findViewById(R.id.dismissBtn).performClick());
        assertFalse(dialog.isShowing());

        OtpInfoDialog info = new OtpInfoDialog(activity);
        info.show();
        assertTrue(info.isShowing());
        info.findViewById(R.id.dismissBtn).performClick();
        assertFalse(info.isShowing());
    }
}
