/*
 * Dialog dismissal handler that first dismisses the dialog and then finishes the activity it was
 * constructed with.
 */
package app.advertising;

import android.app.Activity;
import android.content.DialogInterface;

public final class DismissAndFinishListener implements DialogCallback {

  public final Activity activity;

  public DismissAndFinishListener(final Activity activity) {
    this.activity = activity;
  }

  public void onDismiss(final DialogInterface dialog) {
    dialog.dismiss();
    activity.finish();
  }
}
