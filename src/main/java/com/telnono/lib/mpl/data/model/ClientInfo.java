/*
 * Plain holder of the caller's token and device details. Every field may stay null, and the
 * example and the tests set only some of them.
 */
package com.telnono.lib.mpl.data.model;

/**
 * Who asks for the card list: the payment token and the device it runs on.
 */
public final class ClientInfo {
    private String token;
    /**
     * clientIp and userAgent are never set by the example or the tests, so they stay null there.
     */
    private String clientIp;
    private String clientPlatform;
    private String clientDeviceId;
    private String userAgent;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getClientPlatform() {
        return clientPlatform;
    }

    public void setClientPlatform(String clientPlatform) {
        this.clientPlatform = clientPlatform;
    }

    public String getClientDeviceId() {
        return clientDeviceId;
    }

    public void setClientDeviceId(String clientDeviceId) {
        this.clientDeviceId = clientDeviceId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }
}
