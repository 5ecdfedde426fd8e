/*
 * Plain holder of two strings, the payment token and the source card's token, filled through
 * setters before the OTP request is sent. Nothing is checked here.
 */
package com.telnono.lib.mpl.card.model;

/**
 * What CaptchaDialog sends once solved: the payment token and the source card whose dynamic
 * password (OTP) is asked for.
 */
public class CaptchaRequest {
    private String token;
    private String cardToken;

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
}
