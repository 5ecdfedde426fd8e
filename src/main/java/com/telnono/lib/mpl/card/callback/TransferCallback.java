/*
 * Declares the inquiry callback; on failure the result is null, status holds the error code and
 * message holds the text.
 */
package com.telnono.lib.mpl.card.callback;

import com.telnono.lib.mpl.data.model.CardTransferResult;

/**
 * Answers a card-owner inquiry with the gateway status, or an error code, and its message.
 */
public interface TransferCallback {
    void onTransferResult(CardTransferResult result, int status, String message);
}
