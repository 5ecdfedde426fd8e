package com.telnono.lib.mpl.view;

import com.telnono.lib.mpl.card.callback.CardInfoCallback;

/**
 * Gets the result of a delete sent from CardListAdapter: the status and the row position.
 */
public interface CardDeleteListener extends CardInfoCallback {
}
