/*
 * A shared completion listener for Google sign-out tasks that only logs when the task finishes,
 * whether the task succeeded or failed.
 */
package app.account.login;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;


import app.log.Logger;

public final class LogoutCompleteListener<TResult> implements OnCompleteListener<Void> {

    public static final LogoutCompleteListener INSTANCE = new LogoutCompleteListener<>();

    @Override
    public final void onComplete(Task<Void> it) {
        Logger.FOREST.debug("doLogout - onComplete", new Object[0]);
    }
}
