/*
 * Declares the delete callback; in the tests a connection error gives index -1.
 */
package com.telnono.lib.mpl.card.callback;

/**
 * Answers a saved-card delete with the gateway status and the row index it was sent with.
 */
public interface CardInfoCallback {
    void onCardResult(int status, int index);
}
