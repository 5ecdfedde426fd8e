/*
 * Collects one card-list answer. The two card lists grow only through their add methods. The
 * per-BIN rules live in three maps keyed by the BIN string, so a BIN set twice keeps its last
 * value. The getters return the lists themselves, so a caller that changes a returned list changes
 * this object.
 */
package com.telnono.lib.mpl.data.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * What fetchCardList reads: the saved and destination cards, the keys for the payment, the
 * card-owner inquiry's address (service URL and path), and each BIN's rules.
 */
public final class CardListData {
    private String serviceUrl;
    private String servicePath;
    private String publicTransKey;
    private String nonce;
    /**
     * Final and created empty, so getCards never returns null even when no card was added.
     */
    private final ArrayList<Card> cards = new ArrayList<>();
    private final ArrayList<DestinationCard> destinationCards = new ArrayList<>();
    private final HashMap<String, Boolean> fourFactor = new HashMap<>();
    private final HashMap<String, Integer> maxAmount = new HashMap<>();
    private final HashMap<String, Integer> minAmount = new HashMap<>();

    public String getServiceUrl() {
        return serviceUrl;
    }

    /**
     * This fills serviceUrl, which is read back with getServiceUrl.
     */
    public void setCardOwnerUrl(String cardOwnerUrl) {
        this.serviceUrl = cardOwnerUrl;
    }

    public String getServicePath() {
        return servicePath;
    }

    /**
     * This fills servicePath, which is read back with getServicePath.
     */
    public void setMethodName(String methodName) {
        this.servicePath = methodName;
    }

    public String getPublicTransKey() {
        return publicTransKey;
    }

    public void setPublicTransKey(String publicTransKey) {
        this.publicTransKey = publicTransKey;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public ArrayList<Card> getCards() {
        return cards;
    }

    public void addCard(Card card) {
        cards.add(card);
    }

    public ArrayList<DestinationCard> getDestinationCards() {
        return destinationCards;
    }

    public void addDestinationCard(DestinationCard destinationCard) {
        destinationCards.add(destinationCard);
    }

    /**
     * A BIN that was never set reads false and does not fail, because the map gives null and
     * Boolean.TRUE.equals(null) is false. In the tests 603799 reads true and 610433 reads false.
     */
    public boolean isFourFactor(String bankBin) {
        return Boolean.TRUE.equals(fourFactor.get(bankBin));
    }

    public void setFourFactor(String bankBin, boolean value) {
        fourFactor.put(bankBin, value);
    }

    /**
     * Returns null when no limit was set for the BIN, and unboxing that into an int would throw.
     */
    public Integer getMaxAmount(String bankBin) {
        return maxAmount.get(bankBin);
    }

    public void setMaxAmount(String bankBin, Integer value) {
        maxAmount.put(bankBin, value);
    }

    public Integer getMinAmount(String bankBin) {
        return minAmount.get(bankBin);
    }

    public void setMinAmount(String bankBin, Integer value) {
        minAmount.put(bankBin, value);
    }
}
