/*
 * Dismisses the clicked dialog whichever button was pressed; the DialogHelper passed to the
 * constructor is not kept.
 */
package app.ui.dialog;

import android.content.DialogInterface;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(DialogHelper dialogHelper) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
