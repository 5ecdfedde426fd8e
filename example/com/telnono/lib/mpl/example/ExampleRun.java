/*
 * Starts ExampleActivity under Robolectric with the local Gateway running and waits for the card
 * list to get its adapter. It then lays the list out and prints each row's masked number and the
 * resource name of its bank logo.
 */
package com.telnono.lib.mpl.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.lib.mpl.R;

import gateway.Gateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts ExampleActivity under Robolectric against the gateway stand-in and prints the rows it
 * shows: mvn -B -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    @Test
    public void run() throws Exception {
        Gateway.start();
        try {
            ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
            // The loop runs up to 500 rounds of idling the main looper and sleeping 10 ms, about
            // five seconds, because the callback runs only when that looper is idled. It ends
            // quietly if no adapter ever arrives.
            for (int i = 0; i < 500 && activity.cardList.getAdapter() == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // A ListView creates its rows only after measure and layout, and 1080 by 1920 gives
            // them room, so getChildCount counts the rows on screen.
            activity.cardList.measure(0, 0);
            activity.cardList.layout(0, 0, 1080, 1920);
            System.out.println("Saved cards shown: " + activity.cardList.getChildCount());
            for (int i = 0; i < activity.cardList.getChildCount(); i++) {
                View row = activity.cardList.getChildAt(i);
                Drawable logo = ((ImageView) row.findViewById(R.id.bank_logo)).getDrawable();
                System.out.println("  " + ((TextView) row.findViewById(R.id.crd_no)).getText() + "  "
                        + (logo == null ? "(no logo)" : activity.getResources().getResourceEntryName(shadowOf(logo).getCreatedFromResId())));
            }
        } finally {
            Gateway.stop();
        }
    }
}
