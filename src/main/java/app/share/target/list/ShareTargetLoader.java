package app.share.target.list;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import model.drawable.DrawableItem;

/**
 * The apps that can receive a shared sticker image: one item per activity answering ACTION_SEND
 * of "image/*", with its label (link), icon, package name (title) and activity name (summary),
 * the names StickerFragment puts into the share intent's component.
 */
public class ShareTargetLoader {

    public static List<DrawableItem> loadTargets(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        List<DrawableItem> targets = new ArrayList<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(shareIntent, 0)) {
            DrawableItem item = new DrawableItem();
            item.link = String.valueOf(info.loadLabel(packageManager));
            item.icon = info.loadIcon(packageManager);
            item.title = info.activityInfo.packageName;
            item.summary = info.activityInfo.name;
            targets.add(item);
        }
        return targets;
    }
}
