/*
 * A single callback that runs once the user has signed in.
 */
package app.account.login;

public interface SignInListener {
    void onSignedIn();
}
