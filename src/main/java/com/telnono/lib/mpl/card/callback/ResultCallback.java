/*
 * Declares the one callback for a destination-card delete's outcome.
 */
package com.telnono.lib.mpl.card.callback;

/**
 * Answers a destination-card delete with the gateway status and the row index it was sent with.
 */
public interface ResultCallback {
    void onResult(int status, int index);
}
