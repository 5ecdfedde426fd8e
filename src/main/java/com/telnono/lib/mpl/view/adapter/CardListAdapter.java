/*
 * Binds each saved card to a list row showing its display number, a bank logo chosen by the first
 * six characters of the full card number, and a delete button. Tapping delete opens a confirmation
 * dialog. Confirming builds a CardDeleteRequest from the card number, the adapter's token and the
 * row position, and hands it with the CardDeleteListener to CardTransferService. The adapter reads
 * a private copy of the card list, and nothing in it removes the card after the request is sent.
 */
package com.telnono.lib.mpl.view.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.lib.mpl.R;
import com.telnono.lib.mpl.data.model.Card;
import com.telnono.lib.mpl.data.model.CardDeleteRequest;
import com.telnono.lib.mpl.card.CardTransferService;
import com.telnono.lib.mpl.view.CardDeleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists saved cards with a bank logo and a delete button. Deletion goes through
 * CardTransferService after a confirmation dialog.
 */
public final class CardListAdapter extends ArrayAdapter {
    /**
     * Maps a six-character card number prefix to a drawable id; it is filled once in the
     * constructor and only read in getView.
     */
    private final HashMap<String, Integer> bankLogos = new HashMap<>();
    private final Context context;
    /**
     * Private copy of the list given to the constructor; getCount, getItem and getView all read
     * it, not the list held by the ArrayAdapter superclass.
     */
    private final List<Card> cards;
    private final int layoutResId;
    /**
     * Set only by the constructor and sent with every delete request built from this adapter.
     */
    private String token;
    /**
     * Receives the outcome of fetchCardInfo for each delete; all rows share it.
     */
    private CardDeleteListener listener;

    @Override
    public final int getCount() {
        return this.cards.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.cards.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is just the position: row 3 has id 3 whatever card it shows.
        return position;
    }

    public CardListAdapter(Context context, int layoutResId, List<Card> cards, String token, CardDeleteListener listener) {
        super(context, layoutResId, cards);
        this.context = context;
        this.layoutResId = layoutResId;
        // Because the list is copied, later changes to the caller's list neither add nor remove
        // rows here.
        this.cards = new ArrayList<>(cards);
        this.token = token;
        this.listener = listener;

        // Bank logo by the first six digits of the card number
        this.bankLogos.put("603799", R.drawable.bank_meli_iran_pec);
        // Several prefixes share one drawable, as 627648 and 207177 both do; each key must stay
        // unique, since a second put with the same key replaces the earlier logo.
        this.bankLogos.put("589210", R.drawable.bank_sepah_pec);
        this.bankLogos.put("627648", R.drawable.bank_tosee_saderat_pec);
        this.bankLogos.put("207177", R.drawable.bank_tosee_saderat_pec);
        this.bankLogos.put("627961", R.drawable.bank_sanaat_o_maadan_pec);
        this.bankLogos.put("603770", R.drawable.bank_keshavarzi_pec);
        this.bankLogos.put("639217", R.drawable.bank_keshavarzi_pec);
        this.bankLogos.put("628023", R.drawable.bank_maskan_pec);
        this.bankLogos.put("627760", R.drawable.bank_post_nabk_pec);
        this.bankLogos.put("502908", R.drawable.bank_toose_taavon_pec);
        this.bankLogos.put("627412", R.drawable.bank_eghtesad_novin_pec);
        this.bankLogos.put("622106", R.drawable.bank_parsian_pec);
        this.bankLogos.put("627884", R.drawable.bank_parsian_pec);
        this.bankLogos.put("639194", R.drawable.bank_parsian_pec);
        this.bankLogos.put("639347", R.drawable.bank_pasargad_pec);
        this.bankLogos.put("502229", R.drawable.bank_pasargad_pec);
        this.bankLogos.put("627488", R.drawable.bank_karafarin_pec);
        this.bankLogos.put("502910", R.drawable.bank_karafarin_pec);
        this.bankLogos.put("621986", R.drawable.bank_saman_pec);
        this.bankLogos.put("639346", R.drawable.bank_sina_pec);
        this.bankLogos.put("639607", R.drawable.bank_sarmaye_pec);
        this.bankLogos.put("636214", R.drawable.bank_ayande_pec);
        this.bankLogos.put("502806", R.drawable.bank_shahr_pec);
        this.bankLogos.put("504706", R.drawable.bank_shahr_pec);
        this.bankLogos.put("502938", R.drawable.bank_dey_pec);
        this.bankLogos.put("603769", R.drawable.bank_saderat_pec);
        this.bankLogos.put("610433", R.drawable.bank_mellat_pec);
        this.bankLogos.put("991975", R.drawable.bank_mellat_pec);
        this.bankLogos.put("627353", R.drawable.bank_tejarat_pec);
        this.bankLogos.put("589463", R.drawable.bank_refah_pec);
        this.bankLogos.put("627381", R.drawable.bank_ansar_pec);
        this.bankLogos.put("505785", R.drawable.bank_iran_zamin_pec);
        this.bankLogos.put("585983", R.drawable.bank_tejarat_pec);
        this.bankLogos.put("636949", R.drawable.bank_hekmat_pec);
        this.bankLogos.put("505416", R.drawable.bank_gardeshgari_pec);
        this.bankLogos.put("606373", R.drawable.bank_gh_mehr);
        this.bankLogos.put("628157", R.drawable.bank_etebarie_tosee_pec);
        this.bankLogos.put("505801", R.drawable.bank_kosar_pec);
        this.bankLogos.put("639370", R.drawable.bank_mehr_pec);
        this.bankLogos.put("639599", R.drawable.bank_ghavamin_pec);
        this.bankLogos.put("170019", R.drawable.bank_meli_iran_pec);

        this.bankLogos.put("502937", R.drawable.bank_dey_pec);
        this.bankLogos.put("504172", R.drawable.bank_resalat_pec);
        this.bankLogos.put("505809", R.drawable.bank_khavar_pec);
        this.bankLogos.put("606256", R.drawable.bank_melal_pec);
        this.bankLogos.put("672041", R.drawable.bank_saman_pec);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup viewGroup) {
        try {
            if (convertView == null) {
                // Inflation goes through the context cast to Activity, so the adapter must be
                // built with an Activity; a recycled convertView is reused as is and only rebound.
                convertView = ((Activity) this.context).getLayoutInflater().inflate(this.layoutResId, viewGroup, false);
            }
            Card card = this.cards.get(position);
            TextView cardNumberTextView = convertView.findViewById(R.id.crd_no);
            ImageView bankLogoImageView = convertView.findViewById(R.id.bank_logo);
            ImageView deleteCardImageView = convertView.findViewById(R.id.delete_card_btn);
            // The number is set before the logo lookup. If substring(0, 6) throws on a number
            // shorter than six characters, the row still shows the number, with the old logo and
            // delete handler left from any earlier binding.
            cardNumberTextView.setText(card.getDisplayNumber());
            // An unknown prefix has no logo, and a recycled row drops the one it showed.
            Integer bankLogo = this.bankLogos.get(card.getCardNumber().substring(0, 6));
            bankLogoImageView.setImageResource(bankLogo == null ? 0 : bankLogo);
            // Declared inside getView, so each bind makes a new instance holding that row's card
            // and position. It serves both as the delete button's click handler and as the
            // dialog's confirm button handler.
            final class DeleteCardListener implements View.OnClickListener, DialogInterface.OnClickListener {
                private CardListAdapter adapter;
                private Card card;
                private int position;

                DeleteCardListener(CardListAdapter adapter, Card card, int position) {
                    this.adapter = adapter;
                    this.card = card;
                    this.position = position;
                }

                @Override
                public void onClick(View targetView) {
                    // The dialog uses the adapter's context and style. The positive button has an
                    // empty listener, so tapping it only closes the dialog, while the negative
                    // button is wired to this object and sends the delete.
                    new AlertDialog.Builder(adapter.context, R.style.AppCompatAlertDialogStyle)
                            .setTitle("هشدار")
                            .setMessage("آیا مایل به حذف کارت به شماره زیر از تمامی درگاه های نمونه هستید؟\n\n" + card.getDisplayNumber()).setPositiveButton("انصراف", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setNegativeButton("ادامه", this)
                            .show();
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs when the negative button is tapped; the position saved at bind time
                    // goes into the request with the card number and token.
                    CardDeleteRequest request = new CardDeleteRequest();
                    request.setCardNumber(this.card.getCardNumber());
                    request.setToken(this.adapter.token);
                    request.setPosition(this.position);
                    // init runs before getInstance, and the delete listener is the callback of
                    // fetchCardInfo, so the result reaches it.
                    CardTransferService.init(this.adapter.context);
                    CardTransferService.getInstance(this.adapter.context).fetchCardInfo(request, this.adapter.listener);
                }
            }
            // Replaces any handler left on a recycled row, so the button acts on the card bound
            // here.
            deleteCardImageView.setOnClickListener(new DeleteCardListener(this, card, position));
        } catch (Exception e) {
            // Any failure while binding is printed rather than thrown, and the view is returned as
            // far as it was filled.
            e.printStackTrace();
        }
        return convertView;
    }
}
