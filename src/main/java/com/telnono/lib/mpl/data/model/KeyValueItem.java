/*
 * A pair of text values. A refused payment in the tests gives a single item whose key is empty.
 */
package com.telnono.lib.mpl.data.model;

/**
 * One line of a payment's receipt; the item with an empty key holds its message.
 */
public final class KeyValueItem {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
