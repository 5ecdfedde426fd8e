/*
 * Declares the one callback through which the card list and its result code arrive together, so a
 * receiver checks the code before it reads data.
 */
package com.telnono.lib.mpl.card.callback;

import com.telnono.lib.mpl.data.model.CardListData;

/**
 * Implemented by the Activity last given to CardTransferService.init or getInstance; fetchCardList
 * answers through it. The code is 0 with the list, the gateway's non-zero status, 1001 when the
 * answer could not be read, or a connection error code with null data.
 */
public interface CardCallback {
    void onCardListResult(CardListData data, int code);
}
