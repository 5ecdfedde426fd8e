/*
 * Plain holder of a gateway answer. The status is a short, the message is text, and the data is
 * kept as a String.
 */
package com.telnono.lib.mpl.data.model;

/**
 * The envelope of every gateway answer: Status, Message and Data.
 */
public final class BaseResponse {
    /**
     * As a short it holds values from -32768 to 32767, and the tests see 0, 1 and 3.
     */
    private short status;
    private String message;
    private String data;
    private Object result;

    public short getStatus() {
        return status;
    }

    public void setStatus(short status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
