/*
 * Opens an ad banner's marker URL on click. An http(s) URL flagged in-app goes to WebViewActivity,
 * and any other URL goes to the system ACTION_VIEW handler. After either launch, the banner's
 * callback gets onDestroy.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.torrobex.sdk.WebViewActivity;

public class BoostEventListener implements View.OnClickListener
{
    public final AdBannerView adView;

    public BoostEventListener(AdBannerView adView)
    {
        this.adView = adView;
    }

    @Override
    public void onClick(View v)
    {
        boolean protocol = false;

        if (adView.adMarkerUrl.toLowerCase().startsWith("http://")
                || adView.adMarkerUrl.toLowerCase().startsWith("https://"))
        {
            protocol = true;
        }

        if (adView.adMarkerInapp && protocol)
        {
            final Intent intent = new Intent();
            intent.setClass(adView.context, WebViewActivity.class);
            // NEW_TASK lets startActivity work when adView.context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final Bundle bundle = new Bundle();

            // The URL is passed under the extra key mUrlPath.
            bundle.putString("mUrlPath", adView.adMarkerUrl);
            intent.putExtras(bundle);

            adView.context.startActivity(intent);
        }
        else
        {
            // Reached for non-web schemes or when in-app is off; if no activity handles the URI,
            // startActivity throws ActivityNotFoundException.
            final Uri uri = Uri.parse(adView.adMarkerUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adView.context.startActivity(intent);
        }

        if (adView.callback != null)
        {
            // Runs after either launch and is skipped when no callback is set.
            adView.callback.onDestroy();
        }
    }
}
