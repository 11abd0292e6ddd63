/*
 * Extends User, so a login response also carries every User field. The token and chat signature
 * sit in a nested TokenBean, which stays null if the response had none, so check it before calling
 * getToken.
 */
package com.pridatra.app.entity;

/**
 * The user as a login returns it, with the session token, the chat signature and whether the
 * account was just registered (registered 1).
 */
public class LoginInfo extends User {

    private TokenBean tokenBean;
    private int registered;

    public TokenBean getTokenBean() {
        return tokenBean;
    }

    public int getRegistered() {
        return registered;
    }

    public static class TokenBean {

        private String token;
        private String userSig;

        public String getToken() {
            return token;
        }

        public String getUserSig() {
            return userSig;
        }
    }
}
