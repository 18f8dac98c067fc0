/*
 * A process-wide holder of the signed-in user's ID token. The token is null until set, and
 * synchronized access lets a token set on one thread be read on another.
 */
package com.q2.app.core.utils.login;

/** The signed-in user's credentials for this session. */
public class UserCredentialsHolder {
    private static final UserCredentialsHolder instance = new UserCredentialsHolder();
    private String idToken;

    public static UserCredentialsHolder getInstance() {
        return instance;
    }

    public synchronized void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public synchronized String getIdToken() {
        return idToken;
    }
}
