/*
 * Opens a debug tool screen when an item in the debug list is tapped. The tapped row's map is
 * looked up by position in the activity's items, and its "TITLE" value picks the target: app
 * config, deeplink tool, official app or Redemption page.
 */
package app.feed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import mobi.quarador.music.standard.DebugActivity;
import mobi.quarador.music.standard.DebugSettingActivity;
import mobi.quarador.music.standard.DeepLinkTesterActivity;
import mobi.quarador.music.standard.officialApp.OfficialDebugActivity;
import mobi.quarador.music.standard.redemption.RedemptionActivity;

public final class DebugItemClickListener implements AdapterView.OnItemClickListener {
    public final DebugActivity activity;

    public DebugItemClickListener(DebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        HashMap hashMap = (HashMap) activity.items.get(i);

        // Intrinsics.areEqual is null-safe, so a row with no TITLE, or with any other title,
        // matches no branch and the tap does nothing.
        if (Intrinsics.areEqual((String) hashMap.get("TITLE"), "app config")) {
            activity.startActivity(new Intent().setClass(activity, DebugSettingActivity.class));
        } else if (Intrinsics.areEqual((String) hashMap.get("TITLE"), "deeplink tool")) {
            activity.startActivity(new Intent().setClass(activity, DeepLinkTesterActivity.class));
        } else if (Intrinsics.areEqual((String) hashMap.get("TITLE"), "official app")) {
            activity.startActivity(new Intent().setClass(activity, OfficialDebugActivity.class));
        } else if (Intrinsics.areEqual((String) hashMap.get("TITLE"), "Redemption page")) {
            activity.startActivity(new Intent().setClass(activity, RedemptionActivity.class));
            // Only the Redemption entry finishes the debug activity, while the other three leave
            // it on the back stack.
            activity.finish();
        }
    }
}
