/*
 * Holds an inquiry's four strings, all set by the caller and none checked here.
 */
package com.telnono.lib.mpl.data.model;

/**
 * A card-owner inquiry: the source and destination cards, and CardInfo, which names the amount.
 */
public final class CardTransferRequestData {
    private String token;
    private String sourceCardToken;
    private String destCardToken;
    private String cardInfo;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSourceCardToken() {
        return sourceCardToken;
    }

    public void setSourceCardToken(String sourceCardToken) {
        this.sourceCardToken = sourceCardToken;
    }

    public String getDestCardToken() {
        return destCardToken;
    }

    public void setDestCardToken(String destCardToken) {
        this.destCardToken = destCardToken;
    }

    public String getCardInfo() {
        return cardInfo;
    }

    /**
     * A free String. In the tests it carries the amount as digits, such as 250000, and the inquiry
     * answer returns it unchanged as its amount.
     */
    public void setCardInfo(String cardInfo) {
        this.cardInfo = cardInfo;
    }
}
