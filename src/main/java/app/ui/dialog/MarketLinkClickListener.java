package app.ui.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class MarketLinkClickListener implements DialogInterface.OnClickListener {

    public final DialogHelper host;
    public final String packageName;

    public MarketLinkClickListener(DialogHelper host, String packageName) {
        this.host = host;
        this.packageName = packageName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + packageName));
        // Started from the helper's activity field as it stands at click time, not from the
        // dialog's context.
        host.activity.startActivity(intent);
    }
}
