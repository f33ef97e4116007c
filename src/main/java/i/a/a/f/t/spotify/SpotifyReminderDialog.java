/*
 * Shows a Spotify sign-in reminder, holding one dialog at a time in a static field. show replaces
 * any open dialog, fills in the banner and the artist-specific text, and wires the sign-in,
 * no-premium and later buttons. Each of those listeners logs the user's choice and calls dismiss.
 * The static noPremium flag records a no-premium choice for later reads.
 */
package i.a.a.f.t.spotify;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import quarador.android.a541.R;

import app.official.download.OfficialAppImages;
import app.account.login.BoostUtils;

public class SpotifyReminderDialog {

    public static Dialog dialog;
    public static boolean noPremium = false;

    public static void show(Context context) {
        // Closing the previous dialog first keeps at most one reminder on screen.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.spotify_reminder_dialog);
        // Outside taps are ignored, but the back key still cancels the dialog and reaches
        // SpotifyCancelListener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new SpotifyCancelListener());

        ImageView ivBanner = (ImageView) dialog.findViewById(R.id.iv_spotify_linkage_banner);
        OfficialAppImages.instance.loadSpotifyBanner(context, ivBanner);

        TextView tvSpotifyContent = (TextView) dialog.findViewById(R.id.tv_spotify_content);
        tvSpotifyContent.setText(context.getString(R.string.spotify_content, OfficialAppImages.instance.getArtistName(context)));

        Button btnSpotifySignIn = (Button) dialog.findViewById(R.id.btn_sign_in_to_spotify);
        btnSpotifySignIn.setOnClickListener(new SpotifySignInListener());

        Button btnNoPremium = (Button) dialog.findViewById(R.id.btn_i_dont_have_a_premium_account);
        btnNoPremium.setOnClickListener(new SpotifyNoPremiumListener());

        Button btnLater = (Button) dialog.findViewById(R.id.btn_later_spotify);
        btnLater.setOnClickListener(new SpotifyLaterListener());

        BoostUtils.showDialogSafely(dialog);
    }

    /**
     * Clears the reference after closing, so repeated calls do nothing.
     */
    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

}
