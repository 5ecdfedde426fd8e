/*
 * Plain holder of one saved card: its raw number, its masked display number, its token and an
 * expiry split in two parts, each set separately with no checks.
 */
package com.telnono.lib.mpl.data.model;

/**
 * A saved card, as fetchCardList reads it. The display number is the gateway's formatted,
 * masked number.
 */
public class Card {
    private String cardNumber;
    private String displayNumber;
    private String cardToken;
    /**
     * In the tests the first card's expiry reads 05 and 12 in these two parts, and an ExpireDate
     * given as the text null leaves the prefix null.
     */
    private String expirePrefix;
    private String expireSuffix;

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getDisplayNumber() {
        return displayNumber;
    }

    /**
     * This fills displayNumber, so getDisplayNumber returns what this setter was given, such as
     * 6037-99**-****-1234 in the tests.
     */
    public void setFormattedCardNo(String formattedCardNo) {
        this.displayNumber = formattedCardNo;
    }

    public String getCardToken() {
        return cardToken;
    }

    public void setCardToken(String cardToken) {
        this.cardToken = cardToken;
    }

    public String getExpirePrefix() {
        return expirePrefix;
    }

    public void setExpirePrefix(String expirePrefix) {
        this.expirePrefix = expirePrefix;
    }

    public String getExpireSuffix() {
        return expireSuffix;
    }

    public void setExpireSuffix(String expireSuffix) {
        this.expireSuffix = expireSuffix;
    }
}
