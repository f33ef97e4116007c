/*
 * A sign-in listener that is also told when the user cancels.
 */
package app.account.login;

public interface CancelableListener extends SignInListener {

    void onCancel();

}
