/*
 * Shows a four-column grid of sticker image files for one tab and turns a tap into either a redeem
 * step or a share. onCreate builds state that the other methods share: image options, the
 * preferences editor, a snapshot of installed apps and a JSON parser. onCreateView then fills the
 * stickers list from the fragment arguments (recent history, the default set or a key folder), and
 * StickerAdapter draws from that same list. The share paths call recordShare for analytics,
 * buildWatermarkedFile to write a PNG copy into the cache that is passed on through a FileProvider
 * URI, and saveRecentShare to update the JSON history that the recent tab reads back. The last
 * chosen share target is kept in preferences so the dialog can offer a one-tap repeat.
 */
package app.torbetro.sticker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.flipboard.bottomsheet.BottomSheetLayout;

import app.session.AppHelper;
import app.session.EventBuilder;
import app.tracking.Analytics;
import app.share.target.list.ShareTargetLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import quarador.android.a541.R;

import app.account.login.BoostUtils;
import app.account.login.ScreenSizeHelper;
import model.drawable.DrawableItem;
import app.torbetro.picker.StickerPaths;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.quarador.music.standard.TorbetroActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.util.CloseAppBroadcastReceiver;

import org.json.simple.parser.ParseException;

/**
 * Grid of torbetro stickers for one tab: recent shares, default articons, or a key folder. Tapping
 * a sticker either starts a redeem or opens sharing.
 */
public class StickerFragment extends Fragment {

    /**
     * Set in onCreate and used as the context for dialogs, the package manager, the share target
     * loader and the adapter.
     */
    public FragmentActivity activity;
    /**
     * Built in onCreate and passed to ImageLoader by showStickerImage for both grid cells and the
     * dialog preview.
     */
    public DisplayImageOptions options;

    /**
     * Backing list for the grid; the adapter and every click handler index it by grid position, so
     * both see the same order.
     */
    public List<File> stickers = new ArrayList<>();

    public ScreenSizeHelper layoutHelper;
    /**
     * Static, so every instance shares it; it is rewritten in each onCreate and is the base for
     * all dialog sizes.
     */
    public static int screenWidth;
    public PackageManager pm;
    /**
     * Snapshot taken once in onCreate; apps installed afterwards are not matched until the
     * fragment is created again.
     */
    public List<ApplicationInfo> installedAppList;

    public SharedPreferences sharePref;
    /**
     * Single editor reused for every write of the last share target; commit writes synchronously.
     */
    public SharedPreferences.Editor editor;

    /**
     * Turns the stored history string into a list of path strings for both onCreateView and
     * saveRecentShare.
     */
    public org.json.simple.parser.JSONParser parser;

    public BottomSheetLayout bottomSheet;
    /**
     * Kept as a field so onDestroy can dismiss it if it is still showing.
     */
    public ProgressDialog progressDialog;

    /**
     * Loaded on first need and then cached for the fragment's life. In each entry, title is
     * compared with a package name, summary with an activity name, and link is used as the menu
     * label and the analytics value.
     */
    public List<DrawableItem> targets;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

        // The helper supplies the preferences and the screen width read on the next lines, so it
        // must be fetched first.
        layoutHelper = SysApplication.instance.getScreenSizeHelper();
        sharePref = layoutHelper.preferences;
        editor = sharePref.edit();
        screenWidth = layoutHelper.width;

        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        // Images are cached on disk only, not in memory.
        optionsBuilder.cacheInMemory(false);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.considerExifParams(true);
        // RGB_565 uses two bytes per pixel and has no alpha channel.
        optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        options = optionsBuilder.build();

        pm = activity.getPackageManager();
        // Used later to match sticker keys against package names by substring.
        installedAppList = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        parser = new org.json.simple.parser.JSONParser();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // With no arguments and no saved state, keyInt stays -1 and the grid gets no adapter or
        // click listener.
        int keyInt = -1;
        String key = "";
        int total = -1;


        // Arguments win over saved state. Bundle.getInt returns 0 for a missing key, so arguments
        // without "val" select the recent tab.
        if (getArguments() != null) {
            keyInt = getArguments().getInt("val");
            key = getArguments().getString("key");
            total = getArguments().getInt("total");
        } else if (savedInstanceState != null) {
            keyInt = savedInstanceState.getInt("val");
            key = savedInstanceState.getString("key");
            total = savedInstanceState.getInt("total");
        }

        app.log.Logger.FOREST.info("keyInt ==" + keyInt + " ,key==" + key+" ,total=="+total);

        // The grid view is inflated even when keyInt is -1, so an empty layout is returned in that
        // case.
        View view = inflater.inflate(R.layout.sticker_grid_layout, container, false);

        // A static field of TorbetroActivity. It is used below to host the share sheet.
        bottomSheet=TorbetroActivity.bottomSheet;

        if (keyInt != -1) {
            //keyInt == 0 is the recent stickers
            if (keyInt == 0) {
                stickers.clear();
                try {
                    List<String> files = new ArrayList<>();
                    // The history is a JSON array of sticker paths written by saveRecentShare,
                    // oldest first.
                    files.addAll((List<String>) parser.parse(AppHelper.loadHistoryStickers()));

                    // Walking from the end lists the newest share first and lets files.remove(i)
                    // drop entries without shifting the indices still to be visited.
                    for (int i = files.size() - 1; i >= 0; i--) {
                        File f = new File(files.get(i));
                        String fileName = f.getName();
                        // The key is the file name up to the first underscore; for example
                        // "abc_1_05.png" gives "abc".
                        String packageName = fileName.substring(0, fileName.indexOf("_"));
                        if (f.exists()) {
                            boolean installedMatch = false;
                            for (ApplicationInfo installedApp : installedAppList) {
                                // An entry is kept when an installed package name contains the key
                                // (key "abc" matches "x.abc.y") or when the key contains
                                // "generic"; the loop stops at the first hit.
                                if (installedApp.packageName.contains(packageName) ||
                                        packageName.contains("generic")) {
                                    stickers.add(f);
                                    installedMatch = true;
                                    break;
                                }
                            }
                            // Entries whose app is not installed are removed from the history as
                            // well as left out of the grid.
                            if (!installedMatch) {
                                files.remove(i);
                            }
                        } else {
                            files.remove(i);
                        }
                    }
                    // The pruned list is written back on every visit, so missing files and
                    // uninstalled apps drop out of the stored history for good.
                    AppHelper.saveHistoryStickers(org.json.simple.JSONArray.toJSONString(files));

                } catch (ParseException e) {
                    app.log.Logger.FOREST.logError(e, "ParseException ==");
                }
            } else if (keyInt == total) {
                //keyInt == total is the default folder stickers

                stickers.clear();
                // The set holds absolute paths; a set has no defined order, so sorting gives a
                // stable alphabetical grid.
                Set<String> defaultSet = sharePref.getStringSet("default_articons", null);
                if (defaultSet != null && defaultSet.size() > 0) {
                    List<String> defaultStickers = new ArrayList<>(defaultSet);
                    Collections.sort(defaultStickers);
                    for (String sticker : defaultStickers) {
                        stickers.add(new File(sticker));
                    }
                }

            } else {
                //any other keyInt loads the stickers of the key folder, from /c or else from /f

                if (!TextUtils.isEmpty(key)) {
                    stickers.clear();

                    File torbetroRootPath_c = new File(key + "/c");
                    File torbetroRootPath_f = new File(key + "/f");

                    // The /c folder is used when it lists at least one entry; listFiles returns
                    // null when the path is not a directory, which is why it is checked before its
                    // length. Otherwise /f is used if it exists.
                    if (torbetroRootPath_c.exists() && torbetroRootPath_c.listFiles() != null &&
                            torbetroRootPath_c.listFiles().length > 0) {
                        app.log.Logger.FOREST.info("chargeRootPath exists");
                        BoostUtils.collectTorbetroFiles(torbetroRootPath_c.listFiles(), stickers);
                    } else if (torbetroRootPath_f.exists()) {
                        app.log.Logger.FOREST.info("freeRootPath exists");
                        BoostUtils.collectTorbetroFiles(torbetroRootPath_f.listFiles(), stickers);
                    }
                }
            }

            GridView grid = view.findViewById(R.id.sticker_grid);
            // Four columns; cell sizing comes from the sticker_rowlayout resource.
            grid.setNumColumns(4);
            grid.setOnItemClickListener((parent, itemView, position, id) -> {

                boolean share = false;

                //If it is a default torbetro go to the share confirmation directly
                if (stickers.get(position).getParent().equals(StickerPaths.defaultArticonsDir.getAbsolutePath())) {
                    share = true;

                } else {

                    boolean redeem = false;
                    String name = stickers.get(position).getName();
                    // The name loses its last underscore part, then the text after the new last
                    // underscore is the event number. Example: "abc_1_05.png" becomes "abc_1", so
                    // event is "1" and the tap redeems; "abc_7_05.png" gives 7 and shares.
                    name = name.substring(0, name.lastIndexOf("_"));
                    String event = name.substring(name.lastIndexOf("_") + 1);
                    int eventInt = Integer.parseInt(event);
                    // Only the value 1 redeems; any other number falls through to sharing.
                    if (eventInt == 1) {
                        redeem = true;
                    }

                    if (redeem) {
                        app.log.Logger.FOREST.info("redeem");

                        // Shown with empty title and message, and dismissed before this click
                        // handler returns, whichever branch runs.
                        progressDialog = ProgressDialog.show(activity, "", "", false);

                        // Without a network connection the redeem tap does nothing beyond showing
                        // and dismissing the progress dialog.
                        if (SysApplication.instance.isNetworkConnected()) {

                            String torbetroNameWithExt = stickers.get(position).getName();
                            // The name without its extension is what the other app receives in the
                            // cross-app extra.
                            String torbetroName = torbetroNameWithExt.substring(0, torbetroNameWithExt.lastIndexOf("."));

                            String extraPackageName = "";

                            String packageName = torbetroNameWithExt.substring(0, torbetroNameWithExt.indexOf("_"));

                            // Keys that are a substring of the literal id "quarador.android.a541",
                            // or that contain "generic", take no action here.
                            if (!"quarador.android.a541".contains(packageName) && !packageName.contains("generic")) {
                                // The first installed package whose name contains the key becomes
                                // the target.
                                for (ApplicationInfo info : installedAppList) {
                                    String s = info.packageName;
                                    if (s.contains(packageName)) {
                                        extraPackageName = s;
                                        break;
                                    }
                                }

                                // When no installed app matches, the user is offered the store
                                // page instead.
                                if (TextUtils.isEmpty(extraPackageName)) {

                                    String appPackageName = "";

                                    // Builds the store id from the key. For example, key "x" gives
                                    // "quarador.android.x".
                                    if (packageName.contains("a023reykon")) {
                                        appPackageName = "quarador.android01." + packageName;
                                    } else {
                                        appPackageName = "quarador.android." + packageName;
                                    }


                                    app.log.Logger.FOREST.info("dialogPopupForFreeTorbetro appPackageName==" + appPackageName);

                                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

                                    dialogBuilder.setMessage("Confirm to Download App");
                                    dialogBuilder.setTitle("Get Exclusive Articons!");

                                    // appPackageName is reassigned above and so cannot be captured
                                    // by the lambda; this final copy can.
                                    String pkgName = appPackageName;

                                    dialogBuilder.setPositiveButton("YES", (dialog, which) -> {

                                        // The market scheme is tried first; if no activity handles
                                        // it, the same id is opened as a web store page.
                                        try {
                                            startActivity(new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse("market://details?id=" + pkgName)));
                                        } catch (ActivityNotFoundException e) {
                                            app.log.Logger.FOREST.logError(e, "Exception:");
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                                    .parse("https://play.google.com/store/apps/details?id=" + pkgName)));
                                        }
                                        dialog.dismiss();
                                    });

                                    dialogBuilder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());

                                    AlertDialog alert = dialogBuilder.create();
                                    alert.show();

                                } else {

                                    // getLaunchIntentForPackage returns null when the package has
                                    // no launcher entry, and then nothing is started.
                                    Intent intent = pm.getLaunchIntentForPackage(extraPackageName);
                                    if (intent != null) {
                                        // The target app is started with a custom action and
                                        // receives the torbetro name without its extension.
                                        intent.setAction("mobi.quarador.music.standard.STARTARTICONCROSSAPP");
                                        intent.putExtra("sticker_crossapp", torbetroName);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                        progressDialog.dismiss();

                    } else {
                        share = true;
                    }
                }

                if (share) {
                    app.log.Logger.FOREST.info("share");

                    // In direct share mode the sticker goes straight to the preset component with
                    // no dialog or chooser.
                    if (TorbetroActivity.DIRECTSHARE) {

                        // fromList is true, so recordShare looks up the target whose package and
                        // activity match and records its link.
                        recordShare(stickers.get(position).getName(), TorbetroActivity.DIRECTSHAREPACKAGENAME, TorbetroActivity.DIRECTSHAREACTIVENAME,true);

                        // The watermarked copy is decoded, drawn and written synchronously on the
                        // UI thread before the intent is built.
                        File file = buildWatermarkedFile(stickers.get(position).getPath());

                        // The authority is this app's package name plus ".file.provider";
                        // FileProvider needs it to match the provider declared for the app.
                        Uri uri = FileProvider.getUriForFile(SysApplication.appContext,
                                SysApplication.instance.getAppPackageName() + ".file.provider", file);

                        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                        // NEW_TASK with CLEAR_TASK starts the target in a fresh task, clearing any
                        // task that already holds it.
                        whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        whatsappIntent.setType("image/*");
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        app.log.Logger.FOREST.info("DIRECTSHARE ==" + TorbetroActivity.DIRECTSHAREPACKAGENAME
                                        + " ,DIRECTSHAREACTIVENAME ==" + TorbetroActivity.DIRECTSHAREACTIVENAME);
                        whatsappIntent.setComponent(new ComponentName(TorbetroActivity.DIRECTSHAREPACKAGENAME,
                                TorbetroActivity.DIRECTSHAREACTIVENAME));

                        // History and the last target are stored before the target starts, so the
                        // recent tab and repeat button reflect this share.
                        saveRecentShare(stickers.get(position).getPath());

                        editor.putString("sticker_lastestshare", TorbetroActivity.DIRECTSHAREPACKAGENAME);
                        editor.putString("sticker_lastestshare_activename", TorbetroActivity.DIRECTSHAREACTIVENAME);
                        editor.commit();

                        startActivity(whatsappIntent);

                        // The broadcast carries this app's package name so
                        // CloseAppBroadcastReceiver can act on it after the share starts.
                        if (TorbetroActivity.DIRECTSHARE_CLOSEAPP) {
                            app.log.Logger.FOREST.debug("DIRECTSHARE_CLOSEAPP true");
                            Intent closeIntent = new Intent(activity, CloseAppBroadcastReceiver.class);
                            closeIntent.setAction("mobi.quarador.music.standard.CLOSEAPP");
                            closeIntent.putExtra("packageName", SysApplication.instance.getAppPackageName());
                            activity.sendBroadcast(closeIntent);
                        }

                    } else {

                        if (activity != null) {
                            final Dialog dialog = new Dialog(activity);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // Tapping outside closes the dialog without sharing.
                            dialog.setCanceledOnTouchOutside(true);

                            dialog.setContentView(R.layout.sticker_custom_dialog);
                            Window window = dialog.getWindow();
                            if (window != null) {
                                window.setBackgroundDrawableResource(R.drawable.detail_dialog_bg);
                            }

                            RelativeLayout rl = dialog.findViewById(R.id.sticker_layout);

                            ViewGroup.LayoutParams params = rl.getLayoutParams();
                            //65 percent of the screen width
                            params.height = params.width = (int) ((double) screenWidth * 0.65);
                            rl.setLayoutParams(params);

                            ImageView preview = dialog.findViewById(R.id.sticker_imageview);
                            showStickerImage(stickers.get(position), preview);
                            //75 percent of the width of RL
                            layoutHelper.applySize(preview,
                                    (int) ((double) screenWidth * 0.65 * 0.75),
                                    (int) ((double) screenWidth * 0.65 * 0.75));

                            ImageButton shareButton = dialog.findViewById(R.id.shareButton);
                            // 20 percent of the width of dialog
                            layoutHelper.applySize(shareButton, (int) ((double) screenWidth * 0.65 * 0.2),
                                    (int) ((double) screenWidth * 0.65 * 0.2));

                            ImageButton lastestStickerShareButton = dialog.findViewById(R.id.lastestshareButton);

                            // Written by the direct share path and by a bottom sheet pick; an
                            // empty name means no share has been made yet.
                            String packageName = sharePref.getString("sticker_lastestshare", "");
                            String activeName = sharePref.getString("sticker_lastestshare_activename", "");
                            // Without a stored target the repeat button keeps the visibility it
                            // has in the layout.
                            if (!TextUtils.isEmpty(packageName)) {

                                if (targets == null) {
                                    targets = ShareTargetLoader.loadTargets(activity);
                                }

                                lastestStickerShareButton.setVisibility(View.VISIBLE);
                                layoutHelper.applySize(lastestStickerShareButton, (int) ((double) screenWidth * 0.65 * 0.2),
                                        (int) ((double) screenWidth * 0.65 * 0.2));
                                int  size=targets.size();
                                // Every target whose package and activity both match sets the icon
                                // and listener. If none matches, the button is shown with its
                                // layout icon and gets no listener here.
                                for (int i = 0; i < size; i++) {

                                    if (targets.get(i).title.equals(packageName) &&
                                            targets.get(i).summary.equals(activeName)) {

                                        lastestStickerShareButton.setImageDrawable(targets.get(i).getIcon());

                                        lastestStickerShareButton.setOnClickListener(v -> {
                                            dialog.dismiss();

                                            // Uses the stored package and activity names captured
                                            // from preferences when the dialog was built.
                                            recordShare(stickers.get(position).getName(), packageName, activeName,true);

                                            File file = buildWatermarkedFile(stickers.get(position).getPath());

                                            Uri uri = FileProvider.getUriForFile(SysApplication.appContext,
                                                    SysApplication.instance.getAppPackageName() + ".file.provider", file);

                                            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                                            whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            whatsappIntent.setType("image/*");
                                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                            whatsappIntent.setComponent(new ComponentName(packageName, activeName));

                                            // The preferences are not rewritten here because this
                                            // target is already the stored one.
                                            saveRecentShare(stickers.get(position).getPath());
                                            startActivity(whatsappIntent);

                                        });
                                    }
                                }
                            }

                            // Opens a grid bottom sheet listing every share target, hosted by the
                            // activity's static BottomSheetLayout.
                            shareButton.setOnClickListener(v -> {
                                dialog.dismiss();

                                File shareApp = stickers.get(position);

                                if (targets == null) {
                                    targets = ShareTargetLoader.loadTargets(activity);
                                }

                                final com.flipboard.bottomsheet.commons.MenuSheetView bottomSheetMenuDialog = new com.flipboard.bottomsheet.commons.MenuSheetView(
                                        activity, com.flipboard.bottomsheet.commons.MenuSheetView.MenuType.GRID,
                                        SysApplication.instance.getString(R.string.share_via),
                                        menuItem -> {
                                            int itemId = menuItem.getItemId();

                                            // fromList is false, so the target's link is recorded
                                            // as ShareTo directly, with no lookup.
                                            recordShare(shareApp.getName(), targets.get(itemId).link, "",false);

                                            File file = buildWatermarkedFile(shareApp.getPath());

                                            Uri uri = FileProvider.getUriForFile(SysApplication.appContext,
                                                    SysApplication.instance.getAppPackageName() + ".file.provider", file);

                                            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                                            whatsappIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            whatsappIntent.setType("image/*");
                                            whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                            whatsappIntent.setComponent(new ComponentName(targets.get(itemId).title, targets.get(itemId).summary));
                                            // Grants the chosen app read access to the
                                            // FileProvider URI.
                                            whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                            // The sheet is closed before the target app starts.
                                            bottomSheet.dismissSheet();

                                            saveRecentShare(shareApp.getPath());
                                            // Saved so the next dialog can offer this target on
                                            // the repeat button.
                                            editor.putString("sticker_lastestshare", targets.get(itemId).title);
                                            editor.putString("sticker_lastestshare_activename", targets.get(itemId).summary);
                                            editor.commit();

                                            startActivity(whatsappIntent);

                                            // Returning true marks the menu click as handled.
                                            return true;
                                        });

                                // Items from the create menu resource are inflated first; the
                                // share targets are appended after them.
                                bottomSheetMenuDialog.inflateMenu(R.menu.create);

                                int i = 0;

                                for (DrawableItem target : targets) {
                                    // Item id and order are both the list index, and the link is
                                    // the label; the click listener maps the id back through
                                    // targets.get(itemId).
                                    bottomSheetMenuDialog.getMenu().add(0, i, i++, target.link).setIcon(target.getIcon());
                                }

                                bottomSheetMenuDialog.updateMenu();

                                bottomSheet.showWithSheetView(bottomSheetMenuDialog);
                            });

                            BoostUtils.showDialogSafely(dialog);
                        }
                    }
                }
            });
            // Set after the click listener; it reads the stickers list filled above.
            grid.setAdapter(new StickerAdapter(activity));

        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Dismisses a redeem progress dialog that may still be showing when the fragment is
        // destroyed.
        if (progressDialog != null)
            progressDialog.dismiss();
        super.onDestroy();
    }


    /**
     * Adapter over the fragment's stickers list; the position is used as the item id.
     */
    private class StickerAdapter extends BaseAdapter {
        public Context context;

        public StickerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return stickers.size();
        }

        @Override
        public Object getItem(int position) {
            return stickers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView picture;
            // A recycled row is reused and only its image is reloaded for the new position.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.sticker_rowlayout, parent, false);
                picture = convertView.findViewById(R.id.icon);
            } else {
                picture = convertView.findViewById(R.id.icon);
            }

            showStickerImage(stickers.get(position), picture);

            return convertView;
        }
    }

    /**
     * Missing files and a null view are skipped. Uri.fromFile percent-encodes the path and
     * Uri.decode turns the escapes back into plain characters before ImageLoader sees the string.
     */
    public final void showStickerImage(File sticker, ImageView imageView) {
        if (sticker.exists() && imageView != null) {
            String imageUri = Uri.decode(Uri.fromFile(sticker).toString());
            ImageLoader.getInstance().displayImage(imageUri, imageView, options);
        }
    }

    /**
     * Decodes the sticker as ARGB_8888, fills a same-size bitmap with white, draws the sticker
     * and, when getWaterMark finds one, the watermark at 90% of the height, then scales to twice
     * the size and writes a PNG to cache/temp_stickers/temp-<name>. Example: a 512×512 sticker
     * puts the watermark top at 460 and yields a 1024×1024 file. The File is returned even when
     * writing failed.
     */
    public final File buildWatermarkedFile(String stickerPath) {
        File file = new File(stickerPath);

        // The result of mkdirs is not checked; an existing folder is reused.
        File tempDirs = new File(getContext().getCacheDir(), "/temp_stickers");
        tempDirs.mkdirs();
        // The same sticker name always maps to the same temp path, so an old copy is deleted
        // before the new one is written.
        File file_new = new File(tempDirs, "temp-" + file.getName());

        if (file_new.exists()) {
            file_new.delete();
        }
        Bitmap waterMarkBitmap = getWaterMark(stickerPath);
        Bitmap mainBitmap = null;
        Bitmap waterMarkedBitmap = null;
        if (waterMarkBitmap != null) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            option.inPreferredConfig = Bitmap.Config.ARGB_8888;
            mainBitmap = BitmapFactory.decodeFile(stickerPath, option);
            int bitmapWidth = mainBitmap.getWidth();
            int bitmapHeight = mainBitmap.getHeight();
            waterMarkedBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, mainBitmap.getConfig());
            Canvas canvas = new Canvas(waterMarkedBitmap);
            // The white fill makes transparent parts of the sticker come out white in the shared
            // image.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(mainBitmap, 0, 0, null);
            // The watermark is drawn at x = 0 with its top at height × 9 / 10 in integer math; any
            // part below the bottom edge is clipped by the canvas.
            canvas.drawBitmap(waterMarkBitmap, 0, mainBitmap.getHeight() * 9 / 10, null);
            // filter false scales by nearest neighbour, so pixels are doubled rather than
            // smoothed.
            waterMarkedBitmap = Bitmap.createScaledBitmap(waterMarkedBitmap, mainBitmap.getWidth() * 2, mainBitmap.getHeight() * 2, false);
            if (!mainBitmap.isRecycled()) {
                mainBitmap.recycle();
            }
        } else {
            // Same steps as the branch above, without the watermark.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            mainBitmap = BitmapFactory.decodeFile(stickerPath, options);
            int bitmapWidth = mainBitmap.getWidth();
            int bitmapHeight = mainBitmap.getHeight();
            waterMarkedBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, mainBitmap.getConfig());
            Canvas canvas = new Canvas(waterMarkedBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(mainBitmap, 0, 0, null);
            waterMarkedBitmap = Bitmap.createScaledBitmap(waterMarkedBitmap, mainBitmap.getWidth() * 2, mainBitmap.getHeight() * 2, false);
            if (!mainBitmap.isRecycled()) {
                mainBitmap.recycle();
            }
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 0 is ignored by compress.
        waterMarkedBitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);

        byte[] bitmapdata = bos.toByteArray();

        // write the bytes in file
        ByteArrayInputStream bs = new ByteArrayInputStream(bitmapdata);
        FileOutputStream fs = null;
        int c;
        try {
            fs = new FileOutputStream(file_new);

            // Copies the PNG bytes to the file in 1024-byte chunks.
            byte[] b = new byte[1024];
            while ((c = bs.read(b)) > 0) {
                fs.write(b, 0, c);
            }
            fs.close();
            bs.close();
        } catch (FileNotFoundException e) {
            app.log.Logger.FOREST.logError(e, "FileNotFoundException ==");
        } catch (IOException e) {
            app.log.Logger.FOREST.logError(e, "IOException ==");
        } finally {
            // The finally block closes both streams even when opening or writing the file fails.
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                bs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        app.log.Logger.FOREST.debug("file===" + file_new.getAbsolutePath());

        return file_new;
    }

    //Returns null when there is no watermark for the corresponding torbetro.
    private Bitmap getWaterMark(String torbetroFile) {
        // BitmapFactory.decodeFile returns null when a found file cannot be decoded, which the
        // caller treats as no watermark.
        app.log.Logger.FOREST.debug("getWaterMark - filePath: " + torbetroFile);
        Bitmap waterMarkBitmap = null;
        String torbetroName = (new File(torbetroFile)).getName();

        // Expands to <cache>/watermark/<name>/torbetro_tag_android.png once a name is put in place
        // of %s.
        String waterMarkPattern = getContext().getCacheDir() + "/watermark" + File.separator + "%s"
                + File.separator + "torbetro_tag_android.png";
        // Watermark files live at cache/watermark/<name>/torbetro_tag_android.png. Generic stickers
        // use shortPackName. Others try the full key, then the captured group, then shortPackName.
        if (torbetroName.contains("generic")) {
            File waterMark = new File(String.format(waterMarkPattern, SysApplication.shortPackName));
            if (waterMark.exists()) {
                waterMarkBitmap = BitmapFactory.decodeFile(waterMark.getPath());
            }
        } else {
            // Key is the file name up to the first underscore, as in onCreateView.
            String key = torbetroName.substring(0, torbetroName.indexOf("_"));
            File keyWaterMark = new File(String.format(waterMarkPattern, key));
            if (keyWaterMark.exists()) {
                waterMarkBitmap = BitmapFactory.decodeFile(keyWaterMark.getPath());
            } else {
                // Matches one lowercase letter, three digits, then word characters; for example
                // key "b123abc" gives group "abc". A key that does not match gets no shortPackName
                // fallback, so null is returned.
                Pattern p = Pattern.compile("^[a-z]\\d{3}(\\w+)$");
                Matcher m = p.matcher(key);
                if (m.find()) {
                    String group = m.group(1);
                    //group is the key without its leading letter and three digits
                    File waterMark = new File(String.format(waterMarkPattern, group));
                    if (waterMark.exists()) {
                        waterMarkBitmap = BitmapFactory.decodeFile(waterMark.getPath());
                    } else {
                        waterMark = new File(String.format(waterMarkPattern, SysApplication.shortPackName));
                        if (waterMark.exists()) {
                            waterMarkBitmap = BitmapFactory.decodeFile(waterMark.getPath());
                        }
                    }
                }
            }
        }
        return waterMarkBitmap;
    }

    /**
     * Strips the extension from the name, resolves where the share went, normalises that value and
     * logs a "TorbetroShare" event with ShareTo and TorbetroName parameters.
     */
    public final void recordShare(String torbetroNameWithExt, String packageName, String activeName,boolean fromList) {
        if (torbetroNameWithExt.contains(".")) {
            torbetroNameWithExt = torbetroNameWithExt.substring(0, torbetroNameWithExt.lastIndexOf("."));
        }

        if (fromList) {
            // fromList true means packageName and activeName are a component pair, which is mapped
            // to the matching target's link.
            if (targets == null) {
                targets = ShareTargetLoader.loadTargets(activity);
            }

            int size=targets.size();
            String shareTo = "";
            for (int i = 0; i < size; i++) {
                // The loop does not stop early, so the last matching target wins; with no match
                // ShareTo is the empty string.
                if (targets.get(i).title.equals(packageName) &&
                        targets.get(i).summary.equals(activeName)) {
                    shareTo = targets.get(i).link;
                }
            }
            packageName = shareTo;
        }

        // Dashes, equals signs and commas become underscores; for example "a-b=c,d" becomes
        // "a_b_c_d".
        String newPackageName = packageName.replace("-", "_").replace("=", "_").replace(",", "_");

        Analytics amplitude = SysApplication.instance.getAmplitude();
        EventBuilder parameters = new EventBuilder();
        parameters.withParam("ShareTo", newPackageName);
        parameters.withParam("TorbetroName", torbetroNameWithExt);

        amplitude.logEvent("TorbetroShare", parameters);
    }

    /**
     * Keeps the history at 16 paths or fewer, oldest at index 0. A new path is appended while
     * below 16; at exactly 16 the oldest is dropped first. A path already present moves to the
     * end, keeping the count.
     */
    public final void saveRecentShare(String filePath) {
        try {
            List<String> histories = new ArrayList<>();

            histories.addAll((List<String>) parser.parse(AppHelper.loadHistoryStickers()));
            // The size is read before any change, so an add in the first branch cannot also
            // trigger the rotation branch.
            int size = histories.size();

            if (!histories.contains(filePath)) {
                if (size < 16) {
                    histories.add(filePath);
                    AppHelper.saveHistoryStickers(org.json.simple.JSONArray.toJSONString(histories));
                }
                if (size == 16) {
                    histories.remove(0);
                    histories.add(filePath);
                    AppHelper.saveHistoryStickers(org.json.simple.JSONArray.toJSONString(histories));
                }
            } else if (histories.contains(filePath)) {
                // Removing and re-adding moves a repeated share to the newest position, which the
                // recent tab shows first.
                histories.remove(filePath);
                histories.add(filePath);
                AppHelper.saveHistoryStickers(org.json.simple.JSONArray.toJSONString(histories));
            }

        } catch (ParseException e) {
            // On a parse failure the stored history is left unchanged.
            app.log.Logger.FOREST.logError(e, "ParseException ==");
        }
    }

}
