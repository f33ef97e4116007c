/*
 * Receives notice when the user becomes logged in or logged out.
 */
package app.account.login;

public interface LoginStateListener {
    void onLoggedIn();
    void onLoggedOut();
}
