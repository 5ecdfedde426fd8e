/*
 * Holds an inquiry answer: where the next payment must be sent, the destination as shown to the
 * user (masked number, bank and owner name), and the amount.
 */
package com.telnono.lib.mpl.data.model;

/**
 * The answer of a card-owner inquiry. The payment goes to the service URL and path it names.
 */
public final class CardTransferResult {
    private String serviceUrl;
    private String servicePath;
    private String formattedCardNo;
    private String bankName;
    private String destinationName;
    private String amount;

    public String getServiceUrl() {
        return serviceUrl;
    }

    /**
     * This fills serviceUrl, which is read back with getServiceUrl.
     */
    public void setCardTransferUrl(String cardTransferUrl) {
        this.serviceUrl = cardTransferUrl;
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

    public String getFormattedCardNo() {
        return formattedCardNo;
    }

    public void setFormattedCardNo(String formattedCardNo) {
        this.formattedCardNo = formattedCardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Kept as text. A request of 250000 comes back as 250000 in the tests.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }
}
