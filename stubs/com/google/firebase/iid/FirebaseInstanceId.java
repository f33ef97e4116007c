/*
 * Stand-in for Firebase's FirebaseInstanceId (Firebase is not served by any reachable registry).
 * No Firebase server is reachable, so the app holds no push token: getToken answers null unless a
 * token is given with setToken (as a test does to stand for a registration).
 */
package com.google.firebase.iid;

public final class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private volatile String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
