/*
 * Builds the side navigation menu for an activity. It fills the header with the artist photo and
 * name and pushes it below the status bar. It sets the tint and font of the menu entries and shows
 * or hides entries based on app state and remote config. Taps then go to screens, web pages or a
 * feedback form. All setup runs in the constructor, so the activity must already contain the
 * drawer_layout and nvView views and must be a BaseDrawerActivity. Each tap is logged to
 * analytics, then the drawer closes and any intent built in the switch is started.
 */
package app.ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.uservoice.uservoicesdk.Config;
import com.uservoice.uservoicesdk.UserVoice;
import com.uservoice.uservoicesdk.activity.ContactActivity;

import app.tracking.Analytics;
import app.session.AppHelper;
import app.session.EventBuilder;
import app.session.UpsellLocation;

import quarador.android.a541.R;

import api.callback.ApiManager;
import app.feed.BaseDrawerActivity;
import app.official.download.OfficialAppImages;
import app.account.login.AccountHelper;
import app.account.login.BoostUtils;
import app.account.login.ThemeColorUtils;
import app.log.Logger;

import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.standard.DebugActivity;
import mobi.quarador.music.standard.JalneNiaActivity;
import mobi.quarador.music.standard.HistoryActivity;
import mobi.quarador.music.standard.SettingsActivity;
import mobi.quarador.music.standard.WebViewActivityNew;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.subscribe.SubscribeActivity;
import mobi.quarador.music.standard.subscribe.SubscribeGoDealsActivity;
import mobi.quarador.music.standard.util.extendobject.CustomTypefaceSpan;

public class NavigationDrawer {

	public Activity activity;
	public NavigationView navigationView;
	/**
	 * Taps on the header image; it is not reset after reaching 15, so the 16th and later taps open
	 * the debug screen again.
	 */
	public int clickCount;
	public DrawerLayout drawerLayout;


	public NavigationDrawer(Activity activity) {
		this.activity = activity;
		clickCount = 0;

		drawerLayout = activity.findViewById(R.id.drawer_layout);
		drawerLayout.addDrawerListener(new DrawerOpenListener(this));

		navigationView = activity.findViewById(R.id.nvView);
		OfficialAppImages.instance.loadArtistPhoto(activity,
				((ImageView) navigationView.getHeaderView(0).findViewById(R.id.imageView)));
		((TextView) navigationView.getHeaderView(0).findViewById(R.id.textView)).setText(OfficialAppImages.instance
				.getArtistName(activity));
		LinearLayout linearLayout = navigationView.getHeaderView(0).findViewById(R.id.header);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
		// The cast needs the activity to be a BaseDrawerActivity, otherwise a ClassCastException
		// is thrown here.
		params.setMargins(0, ((BaseDrawerActivity) activity).getStatusBarHeight(), 0, 0);
		linearLayout.setLayoutParams(params);

		// Tapping the header image 15 times opens the debug screen
		((ImageView) navigationView.getHeaderView(0).findViewById(R.id.imageView)).setOnClickListener(v -> {
			// Taps below 15 only raise the count; the drawer closes on the tap that opens the
			// debug screen and on any later one.
			clickCount++;
			if (clickCount >= 15) {
				activity.startActivity(new Intent(activity, DebugActivity.class));
				drawerLayout.closeDrawers();
			}
		});

		Menu menu = navigationView.getMenu();

		// Each top-level item is tinted, and its submenu items get the font before the item itself
		// does; only one level of submenu is walked.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			ThemeColorUtils.setMenuItemTint(item, R.color.secondary_color);
			SubMenu subMenu = item.getSubMenu();
			if (subMenu != null && subMenu.size() > 0) {
				for (int j = 0; j < subMenu.size(); j++) {
					applyMenuFont(subMenu.getItem(j));
				}
			}
			applyMenuFont(item);
		}

		// The star credits entry is hidden in builds that are not for Google Play.
		if (!SysApplication.isGooglePlay) {
			menu.findItem(R.id.menu_credit).setVisible(false);
		}

		if (SysApplication.instance.isOwnerAccount()) {
			menu.findItem(R.id.menu_help).setVisible(false);
		}

		updateSuperfanVisibility();

		// For a valid account the store entry is shown; otherwise it keeps the visibility set in
		// the menu resource.
		if (SysApplication.instance.isAccountValid()) {
			menu.findItem(R.id.menu_store).setVisible(true);
		}

		navigationView.setNavigationItemSelectedListener(
				selectedItem -> {
					Logger.FOREST.debug("selectDrawerItem: " + selectedItem);
					// Stays null for entries that open their own screen or that already show the
					// target screen; only a non-null intent is started after the drawer closes.
					Intent intent = null;
					switch (selectedItem.getItemId()) {
						case R.id.menu_credit:
							SysApplication.instance.getAmplitude()
									.track("MenuItemTap", new EventBuilder().withItem("stars"));
							// Skips opening when the current activity is already the target, so
							// repeated taps do not stack copies of the same screen.
							if (!(activity instanceof HistoryActivity)) {
								BoostUtils.openActivityIfReady(activity, HistoryActivity.class,
										ApiManager.PageType.TYPE_MENU_STAR);
							}
							break;
						case R.id.menu_settings:
							SysApplication.instance.getAmplitude()
									.track("MenuItemTap", new EventBuilder().withItem("settings"));
							if (!(activity instanceof SettingsActivity)) {
								intent = new Intent(activity, SettingsActivity.class);
							}
							break;
						case R.id.menu_help:
							SysApplication.instance.getAmplitude()
									.track("MenuItemTap", new EventBuilder().withItem("help"));
							if (!(activity instanceof WebViewActivityNew)) {
								intent = new Intent(activity, WebViewActivityNew.class);
								intent.putExtra("url", activity.getString(R.string.FaqLink));
							}
							break;
						case R.id.menu_feedback:
							SysApplication.instance.getAmplitude()
									.track("MenuItemTap", new EventBuilder().withItem("feedback"));
							// Identity, device and app details go to the feedback form as custom
							// fields.
							Map customFields = new HashMap<>();
							customFields.put("userId", String.valueOf(SysApplication.userId));
							customFields.put("deviceUdid", SysApplication.instance.getAppId());
							customFields.put("displayName", SysApplication.instance.getMyNickName());
							customFields.put("memberCode", AccountHelper.instance.getUserAccount());
							customFields.put("Device model name", Build.MANUFACTURER + "(" + Build.MODEL + ")");
							customFields.put("OS version", Build.VERSION.RELEASE);
							customFields.put("App name", SysApplication.shortPackName);
							customFields.put("App version", SysApplication.instance.getAppVersionName());
							customFields.put("subPlatform", AppHelper.getSubPlatform(SysApplication.instance));
							Config config = new Config("feedback.uservoice.example");
							config.setCustomFields(customFields);
							// The SDK is set up again on each feedback tap with fresh fields, just
							// before its contact screen opens.
							UserVoice.init(config, activity);
							activity.startActivity(new Intent(activity, ContactActivity.class));
							break;
						case R.id.menu_store:
							SysApplication.instance.getAmplitude()
									.track("MenuItemTap", new EventBuilder().withItem("store"));
							// The store address comes from the remote config and opens in
							// whichever app handles a VIEW intent for it.
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppHelper.appConfig.getStore().getUrl())));
							break;
						case R.id.menu_jalnenia:
							SysApplication.instance.getAmplitude()
									.track("MenuItemTap", new EventBuilder().withItem("jalnenia"));
							if (!(activity instanceof JalneNiaActivity)) {
								BoostUtils.openActivityIfReady(activity, JalneNiaActivity.class,
										ApiManager.PageType.TYPE_MENU_JALNENIA);
							}
							break;
						case R.id.menu_superfan:
							SysApplication.instance.getAmplitude()
									.track("MenuItemTap", new EventBuilder().withItem("subscription"));
							// The menu is recorded as the upsell source before either subscription
							// path runs.
							Analytics.lastLocation = UpsellLocation.Menu.name();
							if (SysApplication.isLoggedIn) {
								Class subscribeActivity = SubscribeActivity.class;
								// The go-deals screen is chosen only when its config exists and is
								// enabled; otherwise the standard subscribe screen opens.
								if (AppHelper.appConfig.getSubscriptionGoDeals() != null &&
										AppHelper.appConfig.getSubscriptionGoDeals().isEnable()) {
									subscribeActivity = SubscribeGoDealsActivity.class;
								}
								intent = new Intent(activity, subscribeActivity);
							} else {
								// Logged-out users go through openSubscribe instead of the intent
								// path, so intent stays null.
								BoostUtils.openSubscribe(activity, ApiManager.PageType.TYPE_MENU_SUBSCRIPTION);
							}
							break;
						case R.id.menu_server_hint:
							// The early return skips the steps below, so this entry leaves the
							// drawer open and keeps its checkable state.
							return true;
						default:
							break;
					}
					// Setting the item to not checkable keeps the tapped entry from staying
					// highlighted.
					selectedItem.setCheckable(false);
					drawerLayout.closeDrawers();
					if (intent != null) {
						activity.startActivity(intent);
					}
					return true;
				});
	}


	/**
	 * Shows the subscription entry only when subscriptions are enabled in config and the user is
	 * neither a superfan nor an artist account; it can be run again after any of these values
	 * change.
	 */
	public void updateSuperfanVisibility() {
		navigationView.getMenu().findItem(R.id.menu_superfan).setVisible(
				AppHelper.appConfig.getSubscription().isEnabled()
						&& !SysApplication.instance.isSuperFan()
						&& !SysApplication.instance.isArtistUser());
	}

	/**
	 * Loads the typeface from assets on every call, so once per menu item, and spans the whole
	 * title; INCLUSIVE_INCLUSIVE also covers text later inserted at either edge.
	 */
	public final void applyMenuFont(MenuItem menuItem) {
		Typeface typeface = Typeface.createFromAsset(activity.getAssets(),
				activity.getString(R.string.font_type));

		SpannableString newTitle = new SpannableString(menuItem.getTitle());
		newTitle.setSpan(new CustomTypefaceSpan("", typeface), 0, newTitle.length(), Spannable
				.SPAN_INCLUSIVE_INCLUSIVE);
		menuItem.setTitle(newTitle);
	}
}
