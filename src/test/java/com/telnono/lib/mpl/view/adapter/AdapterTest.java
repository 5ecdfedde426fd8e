/*
 * Robolectric tests for the library's list and pager adapters, each run on a freshly set-up
 * HostActivity. The card-list test starts the local Gateway and fetches cards through
 * CardTransferService. It then lays out a ListView to check masked numbers and bank logos, and
 * confirms two deletes through the alert dialog. The image and intro-pager tests call adapter
 * methods directly on a plain FrameLayout, with no RecyclerView or ViewPager. Gateway.start must
 * come before any CardTransferService call, and Gateway.stop runs in finally.
 */
package com.telnono.lib.mpl.view.adapter;

import static com.telnono.lib.mpl.card.HostActivity.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnono.lib.mpl.R;
import com.telnono.lib.mpl.card.CardTransferService;
import com.telnono.lib.mpl.card.HostActivity;
import com.telnono.lib.mpl.view.IntroPageListener;

import gateway.Gateway;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own activity.
     */
    private final HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();

    /**
     * Gives Robolectric's record of the resource id the drawable was loaded from, or 0 when the
     * ImageView has no drawable, so a cleared logo reads as 0 without a null check.
     */
    private static int shownResource(ImageView image) {
        return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cardListShowsRowsAndSendsTheConfirmedDelete() throws Exception {
        // start reseeds the gateway's in-memory store from gateway.json, so a card deleted here is
        // back the next time a test starts it.
        Gateway.start();
        try {
            CardTransferService.init(activity);
            CardTransferService.getInstance(activity).fetchCardList(HostActivity.client());
            // activity.data is read only after activity.code has been set.
            await(() -> activity.code != null);
            // -9 marks that the delete callback has not run yet; the gateway's Status values are 0
            // and 1.
            int[] deleted = {-9, -9};
            ListView listView = new ListView(activity);
            activity.setContentView(listView);
            // T-1001 must be an account token in the gateway seed; the gateway answers any other
            // token with Status 1.
            listView.setAdapter(new CardListAdapter(activity, R.layout.mpl_card_item, activity.data.getCards(), "T-1001",
                    (status, index) -> {
                        deleted[0] = status;
                        deleted[1] = index;
                    }));
            // A ListView creates its rows only during layout, so without measure and layout
            // getChildCount stays 0.
            listView.measure(0, 0);
            listView.layout(0, 0, 1080, 1920);
            assertEquals(3, listView.getChildCount());
            View row = listView.getChildAt(1);
            // Matches the gateway's masking: the first four digits, a dash, digits five and six,
            // then **-****- and the digits from the thirteenth on, so 610433…1122 reads
            // 6104-33**-****-1122.
            assertEquals("6104-33**-****-1122", ((TextView) row.findViewById(R.id.crd_no)).getText().toString());
            assertEquals(R.drawable.bank_mellat_pec, shownResource(row.findViewById(R.id.bank_logo)));
            View unknownBin = listView.getChildAt(2);
            assertEquals("9999-00**-****-4455", ((TextView) unknownBin.findViewById(R.id.crd_no)).getText().toString());

            // The click does not call back at once; it opens a confirmation AlertDialog, and its
            // negative button goes on to the delete.
            row.findViewById(R.id.delete_card_btn).performClick();
            AlertDialog confirmation = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertEquals("ادامه", confirmation.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            confirmation.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            await(() -> deleted[0] != -9);
            // Status 0 is the gateway's success code, and 1 is the deleted row's position.
            assertEquals(0, deleted[0]);
            assertEquals(1, deleted[1]);

            // Row 1's view comes back as convertView for position 2, so the logo check proves that
            // binding clears the old Mellat logo rather than leaving it on the reused view.
            View recycled = listView.getAdapter().getView(2, row, listView);
            assertEquals(0, shownResource(recycled.findViewById(R.id.bank_logo)));
            recycled.findViewById(R.id.delete_card_btn).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Waits on the index, not the status: deleted[0] is already 0 from the first delete,
            // so waiting for it to change would pass at once.
            await(() -> deleted[1] != 1);
            assertEquals(0, deleted[0]);
            assertEquals(2, deleted[1]);
        } finally {
            // Closes the server on port 8090 even after a failed assertion, so the next start can
            // bind the port again.
            Gateway.stop();
        }
    }

    @Test
    public void imageAdaptersBindTheGivenLogosAndTheLoopWrapsAround() {
        ArrayList<Integer> logos = new ArrayList<>(Arrays.asList(R.drawable.bank_saman_pec, R.drawable.bank_sepah_pec, R.drawable.bank_dey_pec));
        FrameLayout parent = new FrameLayout(activity);
        BankImageAdapter bankAdapter = new BankImageAdapter(logos);
        RecyclerView.ViewHolder bankHolder = bankAdapter.onCreateViewHolder(parent, 0);
        bankAdapter.onBindViewHolder(bankHolder, 1);
        assertEquals(3, bankAdapter.getItemCount());
        assertEquals(R.drawable.bank_sepah_pec, shownResource(((BankImageAdapter.BankImageViewHolder) bankHolder).image));

        LoopImageAdapter loopAdapter = new LoopImageAdapter(logos);
        RecyclerView.ViewHolder loopHolder = loopAdapter.onCreateViewHolder(parent, 0);
        // Position 7 is expected to show logos[7 % 3], which is logos[1], the Sepah logo, just as
        // the plain adapter shows at position 1.
        loopAdapter.onBindViewHolder(loopHolder, 7);
        assertEquals(Integer.MAX_VALUE, loopAdapter.getItemCount());
        assertEquals(R.drawable.bank_sepah_pec, shownResource(((LoopImageAdapter.LoopImageViewHolder) loopHolder).image));
    }

    @Test
    public void introPagesReachTheirCallbacksAndDestroyRemovesThem() {
        View[] pages = new View[4];
        IntroPageListener listener = new IntroPageListener() {
            public void onFirstPage(View view) {
                pages[0] = view;
            }

            public void onSecondPage(View view) {
                pages[1] = view;
            }

            public void onThirdPage(View view) {
                pages[2] = view;
            }

            public void onFourthPage(View view) {
                pages[3] = view;
            }
        };
        // Five layouts but only four listener callbacks, so the fifth page has none; the test
        // compares view identities, not content.
        int[] layouts = {R.layout.ctc_banklist_item, R.layout.mpl_card_item, R.layout.mpl_otpinfo_view, R.layout.mpl_otpresult_view, R.layout.mpl_preotp_view};
        IntroPagerAdapter adapter = new IntroPagerAdapter(activity, layouts, listener);
        FrameLayout container = new FrameLayout(activity);
        assertEquals(5, adapter.getCount());
        for (int position = 0; position < 4; position++) {
            Object page = adapter.instantiateItem(container, position);
            assertSame(page, pages[position]);
        }
        // Position 4's view is still added to the container, giving five children, yet none of the
        // callbacks received it.
        Object fifth = adapter.instantiateItem(container, 4);
        assertEquals(5, container.getChildCount());
        assertSame(fifth, container.getChildAt(4));
        for (View page : pages) {
            assertNotSame(fifth, page);
        }
        // destroyItem takes that view back out, leaving four children.
        adapter.destroyItem(container, 4, fifth);
        assertEquals(4, container.getChildCount());
    }
}
