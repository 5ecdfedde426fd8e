/*
 * Test receiver for card lists. onCardListResult stores the latest data and code in public fields
 * that the tests clear and poll. Two static helpers build a client and wait on the main looper.
 */
package com.telnono.lib.mpl.card;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.telnono.lib.mpl.card.callback.CardCallback;
import com.telnono.lib.mpl.data.model.CardListData;
import com.telnono.lib.mpl.data.model.ClientInfo;

import java.util.function.BooleanSupplier;

/** The app's side: the Activity that fetchCardList answers through. */
public class HostActivity extends Activity implements CardCallback {
    public CardListData data;
    /**
     * An Integer and not an int, so null can mean that no answer has come yet. Tests set it to
     * null before each fetch.
     */
    public Integer code;

    @Override
    public void onCardListResult(CardListData data, int code) {
        this.data = data;
        this.code = code;
    }

    /** The app's client, with the stand-in's payment token. */
    public static ClientInfo client() {
        ClientInfo client = new ClientInfo();
        client.setToken("T-1001");
        client.setClientDeviceId("device-1");
        return client;
    }

    /** Runs the main looper, where Volley delivers, until done holds or five seconds pass. */
    public static void await(BooleanSupplier done) {
        // The sleep lets the network thread answer between idles, and the final assert turns a
        // timeout into a test failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
