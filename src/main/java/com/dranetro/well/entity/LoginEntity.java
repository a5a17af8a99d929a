/*
 * A plain bean for the login answer with one getter and one setter per field and no checks, so any
 * field may be null; key holds the Base64 PKCS#8 text that RSAUtil.string2PrivateKey reads.
 */
package com.dranetro.well.entity;

/**
 * The member returned by a login. type is numeric text, and id holds at least 11 characters.
 */
public class LoginEntity {

    private String token;
    private String id;
    private String type;
    /**
     * The member's RSA private key (PKCS#8, Base64) that decrypts the server fields.
     */
    private String key;
    /**
     * A primitive, so it reads false when it was never set.
     */
    private boolean showRewardAd;

    public String getToken() {
        return token;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public boolean isShowRewardAd() {
        return showRewardAd;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setShowRewardAd(boolean showRewardAd) {
        this.showRewardAd = showRewardAd;
    }
}
