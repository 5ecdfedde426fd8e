/*
 * One object carries either outcome. A payment that could not be sent sets error, errorCode and
 * status, and a gateway answer fills status, message and items.
 */
package com.telnono.lib.mpl.data.model;

import java.util.ArrayList;

/**
 * The outcome of requestTransaction. Error and errorCode tell a payment that could not be
 * read or sent; items and message are the gateway's receipt.
 */
public final class TransactionResult {
    private String data;
    private boolean error;
    /**
     * In the tests an unreachable server gives 1000 here, together with status -1 and a callback
     * code of -1.
     */
    private int errorCode;
    private ArrayList<KeyValueItem> items;
    private String message;
    /**
     * The gateway's status when it answered. It is 0 for a success and 1 for the payment the tests
     * expect to be refused.
     */
    private int status;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public ArrayList<KeyValueItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<KeyValueItem> items) {
        this.items = items;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
