/*
 * Declares the payment callback; the result arrives even on failure, with error set and errorCode
 * filled.
 */
package com.telnono.lib.mpl.card.callback;

import com.telnono.lib.mpl.data.model.TransactionResult;

/**
 * Answers a payment: the code is 0 when the gateway answered, -1 when it could not be read or reached.
 */
public interface TransactionCallback {
    void onTransactionResult(TransactionResult result, int code);
}
