/*
 * Shows a sticker keyboard as a popup pinned to the bottom of the anchor's window. buildContent
 * must run before any page or selection callback, since it creates the pager, tab strip and tab
 * buttons those callbacks use. It scans two cache folders for tab directories and builds one
 * recent-stickers page plus one grid page per folder, each with a matching tab button. Page
 * changes keep the tab buttons and the scrolled tab strip in step with the pager. The shown and
 * pendingShow flags let showWhenReady defer display until something sets shown, and the static
 * accessors expose that state to outside code.
 */
package app.torbetro.picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TabWidget;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import quarador.android.a541.R;

import app.account.login.BoostUtils;
import app.account.login.ThemeColorUtils;

import app.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Popup keyboard that shows sticker tabs in a pager.
 */
@SuppressWarnings("deprecation")
public class StickerKeyboard extends PopupWindow implements ViewPager.OnPageChangeListener, TorbetroListener {
    /**
     * Callback interface for outside code, held in the listener field and exposed through
     * getListener.
     */
    public interface KeyboardCallback {
        void onClose();

        void onTabSelected(int tab);
    }

    public KeyboardCallback listener;
    public TorbetroGridPicker.TorbetroSelectListener tabListener;

    public View anchorView;
    public Context context;

    public ImageButton[] tabButtons;
    public ViewPager pager;
    public View tabScrollView;
    public TabWidget tabStrip;
    /**
     * Stays 0 until setKeyboardHeight assigns it; the constructor sizes the popup from a dimension
     * resource instead.
     */
    public int keyboardHeight = 0;
    /**
     * Set by showWhenReady when the popup cannot show yet, so the deferred show can be performed
     * later.
     */
    public Boolean pendingShow = false;
    public Boolean shown = false;
    public PopupWindow parentPopup;
    /**
     * -1 means no tab is selected yet; onPageSelected checks the range before clearing the
     * previous button.
     */
    public int selectedTab = -1;

    public StickerKeyboard(View anchorView, Context ctx) {
        super(ctx);

        this.context = ctx;
        this.anchorView = anchorView;

        // Asks for the soft keyboard to stay visible while this popup is up.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#e1e1e1")));

        // Get Keyboard Height
        int keyboardHeight = (int) ctx.getResources().getDimension(R.dimen.keyboard_height);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is fixed from the dimension resource, not measured from the screen.
        setHeight(keyboardHeight);
    }

    // Static accessors for the keyboard's state.
    public static Boolean getShown(StickerKeyboard keyboard) {
        return keyboard.shown;
    }

    public static Boolean getPendingShow(StickerKeyboard keyboard) {
        return keyboard.pendingShow;
    }

    public static View getAnchorView(StickerKeyboard keyboard) {
        return keyboard.anchorView;
    }

    /**
     * Recomputes the height from the current window frame on every call rather than returning the
     * stored field.
     */
    public static int getComputedKeyboardHeight(StickerKeyboard keyboard) {
        return keyboard.computeKeyboardHeight();
    }

    public static int getKeyboardHeight(StickerKeyboard keyboard) {
        return keyboard.keyboardHeight;
    }

    public static KeyboardCallback getListener(StickerKeyboard keyboard) {
        return keyboard.listener;
    }

    /**
     * Each setter returns the value it stored so it can be used inside an expression.
     */
    public static Boolean setShown(StickerKeyboard keyboard, Boolean shown) {
        keyboard.shown = shown;
        return shown;
    }

    public static Boolean setPendingShow(StickerKeyboard keyboard, Boolean pendingShow) {
        keyboard.pendingShow = pendingShow;
        return pendingShow;
    }

    public static int setKeyboardHeight(StickerKeyboard keyboard, int keyboardHeight) {
        keyboard.keyboardHeight = keyboardHeight;
        return keyboardHeight;
    }

    @Override
    public void dismiss() {
        // Closes a showing parent popup first, so both windows go away together.
        if (!(parentPopup == null || !parentPopup.isShowing())) {
            parentPopup.dismiss();
        }
        super.dismiss();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Centers the page's tab button in the scroll view: for a button at left 300 and 100 wide
        // in a 400-wide view, scrollPos = 300 - (400 - 100) / 2 = 150.
        View selectedTab = tabStrip.getChildAt(position);
        if (selectedTab != null) {
            int scrollPos = selectedTab.getLeft() - (tabScrollView.getWidth() - selectedTab.getWidth()) / 2;
            tabScrollView.scrollTo(scrollPos, 0);
        } else {
            // With no button at this index, the strip is moved by the pager's pixel offset
            // instead.
            tabScrollView.scrollBy(positionOffsetPixels, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {

        // Reselecting the current page changes nothing, so it returns before touching the buttons
        // or the pager.
        if (selectedTab == position) {
            return;
        }

        if (selectedTab >= 0 && selectedTab < tabButtons.length) {
            tabButtons[selectedTab].setSelected(false);
        }

        // position is always a valid button index because buildContent creates one button per
        // pager page.
        tabButtons[position].setSelected(true);
        selectedTab = position;
        pager.setCurrentItem(position);
        tabStrip.setCurrentTab(position);
    }

    public void registerLayoutListener() {
        // Each call adds another listener, so calling it twice registers two.
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(StickerKeyboard.this));
    }

    public void showAtAnchor() {
        // Set keyboard to the bottom of the screen.
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows at once only when shown is true; otherwise it just records the request in pendingShow.
     */
    public void showWhenReady() {
        if (shown) {
            showAtAnchor();
        } else {
            pendingShow = true;
        }
    }

    public void buildContent() {
        View contentView = null;
        // Inflater.
        Object systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater, contentView stays null, the popup gets no content, and pager and
        // tabStrip stay unset.
        if (systemService instanceof LayoutInflater) {
            LayoutInflater inflater = (LayoutInflater) systemService;
            contentView = inflater.inflate(R.layout.articons, null, false);

            // Pager and listener.
            pager = contentView.findViewById(R.id.articons_pager);
            pager.setOnPageChangeListener(this);

            // Tabs.
            tabScrollView = contentView.findViewById(R.id.torbetro_tab_scrollview);
            tabStrip = contentView.findViewById(R.id.tabWidget1);
            tabStrip.setStripEnabled(false);
            tabStrip.setDividerDrawable(null);

            List<String> tabDirs;
            // App-specific tabs are listed before generic ones, and each group keeps its own
            // descending order.
            tabDirs = listStickerTabFolders(new File(context.getCacheDir() + "/stickers/" + SysApplication.shortPackName));
            tabDirs.addAll(listStickerTabFolders(new File(context.getCacheDir() + "/stickers/generic")));

            // One extra slot holds the recent-stickers button at index 0.
            tabButtons = new ImageButton[tabDirs.size() + 1];
            List<TorbetroGridPicker> tabs = new ArrayList<>();
            tabs.add(new RecentTorbetroPicker(context, this, this));
            // Menu position for recent articons
            int tabIndex = 0;
            addTab(tabIndex, createTabIcon("recentTab"));

            // Page i and button i both come from tabDirs[i - 1], so pager positions and tab
            // indexes line up.
            for (int i = 1; i <= tabDirs.size(); i++) {
                tabs.add(new TorbetroGridPicker(context, tabDirs.get(i - 1), this, this));
                addTab(i, createTabIcon(tabDirs.get(i - 1)));
            }

            TabPagerAdapter adapter = new TabPagerAdapter(tabs);

            pager.setAdapter(adapter);
            // Opens on the first folder tab instead of the recent tab.
            pager.setCurrentItem(1, false);
        }
        this.setContentView(contentView);
    }

    /**
     * Compute the keyboard height
     *
     * @return the keyboard height
     */
    public final int computeKeyboardHeight() {
        // The visible frame excludes the soft keyboard and the status bar, so the screen height
        // minus the frame height covers both.
        Rect r = new Rect();
        anchorView.getWindowVisibleDisplayFrame(r);
        int screenHeight;

        // On API 21+ the screen size comes from WindowManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Object systemService = context.getSystemService(Context.WINDOW_SERVICE);
            Point size = new Point();
            if (systemService instanceof WindowManager) {
                WindowManager wm = (WindowManager) systemService;
                wm.getDefaultDisplay().getSize(size);
            }
            // If no WindowManager is returned, size.y stays 0 and the result comes out negative.
            screenHeight = size.y;
        } else {
            screenHeight = anchorView.getRootView().getHeight();
        }
        // Calculate the keyboard height
        int keyboardHeight = screenHeight - (r.bottom - r.top);
        Logger.FOREST.d("screenHeight: " + screenHeight + ", r.bottom: " + r.bottom + ",  r.top: " + r.top + ", heightDifference: " + keyboardHeight);
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            keyboardHeight -= context.getResources().getDimensionPixelSize(resourceId);
            Logger.FOREST.d("resourceId > 0, heightDifference: " + keyboardHeight);
        }

        return keyboardHeight;
    }

    /**
     * The click handler captures tabIndex, so each button moves the pager to its own page.
     */
    public final void addTab(final int tabIndex, StateListDrawable icon) {
        tabButtons[tabIndex] = new ImageButton(context);
        tabButtons[tabIndex].setImageDrawable(icon);
        tabButtons[tabIndex].setFocusable(true);
        tabButtons[tabIndex].setBackgroundResource(R.drawable.torbetro_tabs_background);
        tabButtons[tabIndex].setAdjustViewBounds(true);
        // Padding is given in raw pixels, not dp.
        tabButtons[tabIndex].setPadding(9, 9, 9, 9);
        tabStrip.addView(tabButtons[tabIndex]);
        tabButtons[tabIndex].setOnClickListener(view -> {
            pager.setCurrentItem(tabIndex);
            tabStrip.setCurrentTab(tabIndex);
            // Only the clicked button is marked here; the previous one is cleared when the page
            // change reaches onPageSelected.
            view.setSelected(true);
        });
    }

    @SuppressWarnings("deprecation")
    public final StateListDrawable createTabIcon(String path) {

        StateListDrawable iconMenuStates = new StateListDrawable();
        BitmapFactory.Options bmOptions;
        bmOptions = new BitmapFactory.Options();
        bmOptions.inSampleSize = 1;

        // "recentTab" is a name reserved for the recent page, whose icon comes from a resource
        // instead of a folder.
        if (path.equalsIgnoreCase("recentTab")) {

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.keyboard_history, bmOptions);
            BitmapDrawable tabIconOn = new BitmapDrawable(context.getResources(), bitmap);
            ThemeColorUtils.setDrawableTint(tabIconOn, R.color.main_color);

            iconMenuStates.addState(new int[]{android.R.attr.state_pressed}, tabIconOn);
            iconMenuStates.addState(new int[]{android.R.attr.state_focused}, tabIconOn);
            iconMenuStates.addState(new int[]{android.R.attr.state_selected}, tabIconOn);
            // A separate drawable over the same bitmap serves as the default, unmatched state.
            BitmapDrawable tabIconOff = new BitmapDrawable(context.getResources(), bitmap);
            iconMenuStates.addState(new int[]{}, tabIconOff);

        } else {
            // Build the states from the folder's "tab_" icon files.
            File tabDir = new File(path);
            // Only files whose names contain "tab_" are used as icon states.
            File[] listFiles = tabDir.listFiles(pathname -> pathname.getName().contains("tab_"));
            Arrays.sort(listFiles);
            // Walking the sorted names backwards puts "tab_1" before "tab_0", so the active states
            // are added before the empty default state, which matches every state and would
            // otherwise shadow them.
            for (int i = listFiles.length - 1; i >= 0; i--) {
                File file = listFiles[i];
                Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), bmOptions);
                BitmapDrawable tabIcon = new BitmapDrawable(context.getResources(), bitmap);

                // The part after the last underscore decides the state: "tab_1.png" gives "1.png"
                // and becomes the pressed, focused and selected icon, while "tab_0.png" becomes
                // the default; a suffix containing both digits counts as active.
                if (file.getName().substring(file.getName().lastIndexOf("_") + 1).contains("1")) {
                    iconMenuStates.addState(new int[]{android.R.attr.state_pressed}, tabIcon);
                    iconMenuStates.addState(new int[]{android.R.attr.state_focused}, tabIcon);
                    iconMenuStates.addState(new int[]{android.R.attr.state_selected}, tabIcon);
                } else if (file.getName().substring(file.getName().lastIndexOf("_") + 1).contains("0")) {
                    iconMenuStates.addState(new int[]{}, tabIcon);
                }
            }
        }
        return iconMenuStates;
    }

    @Override
    public void onTorbetroSelected(Context context, File torbetroFile) {
        PagerAdapter pagerAdapter = pager.getAdapter();
        RecentTorbetroPicker recentPicker = null;
        // Uses the first RecentTorbetroPicker in the adapter's pages, which buildContent places at
        // index 0, so that it records the chosen sticker.
        for (TorbetroGridPicker tabItem : ((TabPagerAdapter) pagerAdapter).tabs) {
            if (tabItem instanceof RecentTorbetroPicker) {
                recentPicker = (RecentTorbetroPicker) tabItem;
                break;
            }
        }
        if (recentPicker != null) {
            recentPicker.onTorbetroSelected(context, torbetroFile);
        }
    }

    public final List<String> listStickerTabFolders(File albumStickerFolder) {
        String albumName = albumStickerFolder.getPath();
        Logger.FOREST.debug("getStickerTabFolderPath:" + albumName);
        albumName = albumStickerFolder.getName();
        List<String> tabDirs = new ArrayList<>();

        // Refreshes the folder's contents before listing it, depending on whether the folder is
        // the app's own or "generic".
        if (albumName.equalsIgnoreCase(SysApplication.shortPackName)) {
            BoostUtils.copyStickerFiles(context);
        } else if (albumName.equalsIgnoreCase("generic")) {
            BoostUtils.unpackStickerAssets(context, "default_articons", "a000generic");
        }

        File[] tabDirArray = albumStickerFolder.listFiles();
        if (tabDirArray != null && tabDirArray.length > 0) {
            // Only two-digit directory names count as tabs, in descending order, so "12" comes
            // before "03".
            Arrays.sort(tabDirArray, Collections.reverseOrder());
            for (File file : tabDirArray) {
                if (!file.isDirectory() || !file.getName().matches("\\d{2}")) {
                    continue;
                }
                Logger.FOREST.debug("sticker tab folder:" + file.getPath());
                tabDirs.add(file.getPath());
            }
        } else {
            Logger.FOREST.debug("albumStickerFolder not list, albumName: " + albumName);
            // When the folder is empty or missing and its name is a letter, three digits and more
            // word characters, the first four characters are dropped and that path is tried:
            // "a000generic" becomes "generic".
            if (albumName.matches("^[a-z]\\d{3}\\w+$")) {
                // replace changes every occurrence of the name in the path, not just the last
                // segment.
                String tabDirPath = albumStickerFolder.getPath().replace(albumName, albumName.substring("a007".length()));
                Logger.FOREST.debug("new path = " + tabDirPath);
                File[] tabDirArray2 = new File(tabDirPath).listFiles();
                if (tabDirArray2 != null && tabDirArray2.length > 0) {
                    Arrays.sort(tabDirArray2, Collections.reverseOrder());
                    for (File file2 : tabDirArray2) {
                        if (!file2.isDirectory() || !file2.getName().matches("\\d{2}")) {
                            continue;
                        }
                        Logger.FOREST.debug("sticker tab folder:" + file2.getPath());
                        tabDirs.add(file2.getPath());
                    }
                }
            } else {
                Logger.FOREST.debug("albumName no match");
            }
        }
        return tabDirs;
    }

    /**
     * Serves each picker's rootView as a page and uses that view itself as the page key.
     */
    private static class TabPagerAdapter extends PagerAdapter {
        public List<TorbetroGridPicker> tabs;

        public TabPagerAdapter(List<TorbetroGridPicker> pickers) {
            tabs = pickers;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A picker without a root view adds nothing and returns null for its page.
            View v = tabs.get(position).rootView;
            if (v != null)
                container.addView(v, 0);
            return v;
        }

        @Override
        public boolean isViewFromObject(View v, Object obj) {
            // Keys are the page views themselves, so an identity comparison is enough.
            return obj == v;
        }
    }
}
