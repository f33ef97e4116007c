package app.feed;

import android.content.DialogInterface;

import api.callback.ApiManager;

/**
 * Stateless shared instance. Any dialog button starts the forum client call with a new
 * DalbeViaRefreshCallback.
 */
public final class RefreshDialogListener implements DialogInterface.OnClickListener {
    public static final RefreshDialogListener INSTANCE = new RefreshDialogListener();

    @Override public final void onClick(DialogInterface dialogInterface, int which) {
        ApiManager.getInstance().getForumClient().unhideAllPosts(new DalbeViaRefreshCallback());
    }
}
