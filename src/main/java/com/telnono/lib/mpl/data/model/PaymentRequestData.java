/*
 * Holds a payment's token, source card token and PayInfo, plus a flag that starts false.
 */
package com.telnono.lib.mpl.data.model;

/**
 * A payment: the source card and PayInfo, sent to the address that the inquiry handed out.
 */
public final class PaymentRequestData {
    private String token;
    private String cardToken;
    /**
     * Free text. The tests put the amount here, such as 250000, the same amount the inquiry was
     * sent.
     */
    private String payInfo;
    /**
     * Stays false unless set, and the tests never set it.
     */
    private boolean tspEnabled;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCardToken() {
        return cardToken;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public boolean isTspEnabled() {
        return tspEnabled;
    }

    public void setTspEnabled(boolean tspEnabled) {
        this.tspEnabled = tspEnabled;
    }
}
