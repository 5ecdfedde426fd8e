/*
 * A Card with a name added. In the tests the name equals the destination name that the inquiry
 * returns.
 */
package com.telnono.lib.mpl.data.model;

/**
 * A saved destination card, as fetchCardList reads it.
 */
public final class DestinationCard extends Card {
    private String cardName;

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }
}
