/*
 * Holds the token, card id and row index of one delete, with setters named differently from the
 * fields they fill.
 */
package com.telnono.lib.mpl.data.model;

/**
 * A delete of a saved or a destination card. The card number goes out as the card id, and the
 * row position comes back as the index.
 */
public final class CardDeleteRequest {
    private String token;
    private String cardId;
    private int index;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCardId() {
        return cardId;
    }

    /**
     * This fills cardId. The tests pass a card number for a saved delete and a card token such as
     * dst-1 for a destination delete.
     */
    public void setCardNumber(String cardNumber) {
        this.cardId = cardNumber;
    }

    public int getIndex() {
        return index;
    }

    /**
     * This fills index, which is 0 if the setter is never called.
     */
    public void setPosition(int position) {
        this.index = position;
    }
}
