/*
 * Builds a screen that is only a ListView, asks the card service for the saved cards with a token,
 * platform and device id, and fills the list when onCardListResult is called. The same TOKEN goes
 * into the request and into the row adapter. A delete only shows a toast with its status.
 */
package com.telnono.lib.mpl.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.telnono.lib.mpl.R;
import com.telnono.lib.mpl.card.CardTransferService;
import com.telnono.lib.mpl.card.callback.CardCallback;
import com.telnono.lib.mpl.data.model.CardListData;
import com.telnono.lib.mpl.data.model.ClientInfo;
import com.telnono.lib.mpl.view.adapter.CardListAdapter;

/** An app's screen: it fetches the saved cards and lists them, each with its delete button. */
public class ExampleActivity extends Activity implements CardCallback {
    /**
     * Shared by the list request and the adapter, so the adapter works with the same token that
     * fetched the rows.
     */
    static final String TOKEN = "T-1001";
    ListView cardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardList = new ListView(this);
        setContentView(cardList);
        ClientInfo clientInfo = new ClientInfo();
        clientInfo.setToken(TOKEN);
        clientInfo.setClientPlatform("Android");
        clientInfo.setClientDeviceId("example-device");
        // init is called before getInstance, and both get this Activity, which is the CardCallback
        // that fetchCardList reports to.
        CardTransferService.init(this);
        CardTransferService.getInstance(this).fetchCardList(clientInfo);
    }

    @Override
    public void onCardListResult(CardListData data, int code) {
        // Any non-zero code leaves the list without an adapter, so data is never read when it may
        // be null after a connection error.
        if (code != 0) {
            Toast.makeText(this, "خطا " + code, Toast.LENGTH_LONG).show();
            return;
        }
        cardList.setAdapter(new CardListAdapter(this, R.layout.mpl_card_item, data.getCards(), TOKEN,
                (status, index) -> Toast.makeText(this, status == 0 ? "کارت حذف شد" : "خطا " + status, Toast.LENGTH_LONG).show()));
    }
}
