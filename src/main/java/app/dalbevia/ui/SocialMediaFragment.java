/*
 * Hosts a tab bar of image buttons and swaps one child fragment in a single container. The child
 * is either a DalbeViaListFragment for the fan feed or a SocialWebFragment that loads the chosen
 * tab's link. The links come from the sync manager each time the view is built, and tabs with a
 * blank link are hidden. pageType records which child is showing, so repeating a selection skips
 * the fragment transaction. Each switch posts a shared flag event on the default EventBus, and
 * lifecycle callbacks track page views and pause or restart feed video.
 */
package app.dalbevia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.model.FlagOnlyHolder;
import app.model.ToggleHolder;
import model.feed.WebViewBinder;
import app.player.control.VideoPlayerManager;
import app.account.login.ImageCategory;
import app.account.login.BoostUtils;
import app.sync.ContentSyncManager;

import quarador.android.a541.R;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.MainActivity;
import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.DalbeViaListFragment;

import app.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
* Fan Feed tab selected - show the Fan Feed in a list view
* Social Media Tabs selected - show web browser in that page to display the relevant social media site (such as Facebook)
* Analytics button - if Analytics data is available for the artist and the hub administrator is logged in,
*   and analytics button is visible. Selected shows Analytics data in a web view
* */
public class SocialMediaFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set by onPause and cleared by onResume, which uses it to tell a return to this fragment from
	 * the first resume.
	 */
	public boolean paused;
	public View tabLayout;
	public Activity activity;
	// 1: fan feed page, 3: web page
	public int pageType;
    public SocialWebFragment webFragment;
	public DalbeViaListFragment dalbeViaFragment;

	/**
	 * Buttons that selectButton toggles; cleared and rebuilt in every onCreateView.
	 */
	public List<ImageView> tabButtons = new ArrayList<>();
	public ImageView analyticsButton;
	/**
	 * When set before the view exists, onCreateView shows the fan feed once and then clears the
	 * flag.
	 */
	public boolean selectPending = false;
	/**
	 * Read in onCreateView. onClick and onResume read its link fields, so they rely on the view
	 * having been created.
	 */
	public ContentSyncManager.ContentLinks selectedTab;

    public static final String tabName = ImageCategory.SocialMedia.label;

    /**
     * Packs the pager position and tab labels into the arguments. onResume reads "position" back
     * to decide whether this tab is the current page.
     */
    public static synchronized SocialMediaFragment newInstance(int position) {
        SocialMediaFragment f = new SocialMediaFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("tabName", SysApplication.instance.getString(R.string.DalbeVia));
        args.putString("tabSelector", SysApplication.instance.getResources().getResourceEntryName(R.drawable.tab_dalbevia));
        args.putString("name", tabName);
        f.setArguments(args);
        return f;
    }

    public void setSelectPending(boolean selectPending) {
        this.selectPending = selectPending;
    }

    /**
     * commitAllowingStateLoss lets the removal run even after the host has saved its state.
     */
    public void removeDalbeVia() {
        if (dalbeViaFragment != null) {
            FragmentManager fm = getChildFragmentManager();
            fm.beginTransaction().remove(dalbeViaFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Tracks the fan page view here and passes false, so goToDalbeViaPage does not track it again.
     * The event is sent even when the fan feed is already showing.
     */
    public void showDalbeVia() {
        selectButton(R.id.btnDalbeVia);
        SysApplication.instance.getAmplitude().track("FanPV");
        goToDalbeViaPage(false);
    }

	public boolean isDalbeViaPage() {
		return pageType == 1;
	}

	public boolean isWebPageShowing() {
		// goBackInWebView is called only when a web page is the current child and the fragment
		// exists, and its result decides the answer.
		return pageType == 3 && webFragment != null && webFragment.goBackInWebView();
	}

    public void refreshDalbeVia() {
        if (dalbeViaFragment != null) {
            dalbeViaFragment.onRefresh();
        }
    }
    @Override
    public void onClick(View view) {
        // The button is highlighted before its page is shown. Every click, including an id outside
        // the switch, ends with a playlist check.
        int viewId = view.getId();
        selectButton(viewId);
        switch (viewId) {
            case R.id.btnDalbeVia:
                goToDalbeViaPage(true);
                break;
            case R.id.btnFaceBook:
                showWebPage(selectedTab.facebookLink);
                break;
			case R.id.btnTwitter:
                showWebPage(selectedTab.twitterLink);
				break;
            case R.id.btnInstagram:
                showWebPage(selectedTab.instagramLink);
                break;
			case R.id.btnYoutube:
                showWebPage(selectedTab.youtubeLink);
				break;
			case R.id.btnWeb:
                showWebPage(selectedTab.webLink);
				break;
			case R.id.btnAnalytics:
                showWebPage(selectedTab.analyticsLink);
				break;
        }

		ContentSyncManager.instance.checkAndDownloadPlaylist();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {

		SysApplication.instance.logError("SocialMediaFragment", "onCreate - begin");

		super.onCreate(savedInstanceState);
		Logger.FOREST.debug("onCreate", new Object[0]);
		activity = getActivity();
		SysApplication.instance.logError("SocialMediaFragment", "onCreate - end");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		SysApplication.instance.logError("SocialMediaFragment", "onCreateView - begin");
		Logger.FOREST.debug("onCreateView", new Object[0]);

		// Owner accounts get a different layout; both are searched for the same tab ids below.
		View view = inflater.inflate(SysApplication.instance.isOwnerAccount()? R.layout.hub_luan : R.layout.hub, container, false);
		paused = false;

		tabLayout = view.findViewById(R.id.hub_tab_layout);

		// Cleared so that buttons from a previous view are not kept when the view is recreated.
		tabButtons.clear();

        selectedTab = ContentSyncManager.instance.getSocialLinks();
		int padding = 10;

        setupTab(view, R.id.btnDalbeVia);
		setupTabIfUrl(view, R.id.btnFaceBook, selectedTab.facebookLink);
		setupTabIfUrl(view, R.id.btnTwitter, selectedTab.twitterLink);
		setupTabIfUrl(view, R.id.btnInstagram, selectedTab.instagramLink);
        setupTabIfUrl(view, R.id.btnYoutube, selectedTab.youtubeLink);
        setupTabIfUrl(view, R.id.btnWeb, selectedTab.webLink);

		// The analytics button is always added and wired; onResume decides whether it is visible.
		analyticsButton = (ImageView) view.findViewById(R.id.btnAnalytics);
		tabButtons.add(analyticsButton);
		BoostUtils.setViewPadding(analyticsButton, padding, padding, padding, padding, activity);
        analyticsButton.setOnClickListener(this);
		SysApplication.instance.logError("SocialMediaFragment", "onCreateView - end");
		if (selectPending) {
			selectPending = false;
			// Need to reset this, otherwise showDalbeVia() below will be ignored
			pageType = 0;
			showDalbeVia();
		}

		// The check keeps a recreated view from registering twice; onDestroyView unregisters.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
			Logger.FOREST.debug("[EventBus] register", new Object[0]);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
			Logger.FOREST.debug("[EventBus] unregister", new Object[0]);
		}
		super.onDestroyView();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ToggleHolder event) {
		Logger.FOREST.verbose("[EventBus] Receive HubTabVisibilityEvent", new Object[0]);
		boolean isVisible = event.flag;
		// Ignored before the view exists. Visibility changes only when the current state differs
		// from the event's flag.
		if (tabLayout != null && (tabLayout.getVisibility() == View.VISIBLE) != isVisible) {
			tabLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

    @Override
    public void onPause() {
		Logger.FOREST.verbose("onPause()", new Object[0]);
        paused = true;
        super.onPause();
    }

    @Override
    public void onResume() {

		SysApplication.instance.logError("SocialMediaFragment", "onResume - begin");

        super.onResume();
		Logger.FOREST.debug("onResume()", new Object[0]);

		// The first resume sends no HubPV. Later resumes send it only when the activity's current
		// page index equals this tab's position argument.
		if (paused) { //return from other activity
			paused = false;
			if (activity instanceof MainActivity) {
				MainActivity mainActivity = (MainActivity) activity;
				Bundle args = getArguments();
				int pos = args.getInt("position");

				if (mainActivity.getCurrentPageIndex() == pos) {
					SysApplication.instance.getAmplitude().track("HubPV");
				}
			}
		}

		// Shown only to artist users with a non-empty analytics link, and checked again on every
		// resume.
		if (analyticsButton != null) {
			analyticsButton.setVisibility(SysApplication.instance.isArtistUser()
					&& !TextUtils.isEmpty(selectedTab.analyticsLink)
					? View.VISIBLE : View.GONE);
		}

        SysApplication.instance.logError("SocialMediaFragment", "onResume - end");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

		Logger.FOREST.verbose("setUserVisibleHint - isVisibleToUser: " + isVisibleToUser, new Object[0]);
		// The visibility is published to MainActivity.pendingFlagTwo before anything else uses it.
		MainActivity.pendingFlagTwo = isVisibleToUser;

        if (isVisibleToUser) {
            // Becoming visible restarts feed video only when the fan feed is the current child.
            // Being hidden resets the feed in the shared player manager, whatever page is showing.
            if (dalbeViaFragment != null && isDalbeViaPage()) {
                dalbeViaFragment.videoResetPlay();
            }
        } else {
            VideoPlayerManager.getInstance().resetFeed();
        }
    }

	/**
	 * Selects only the button whose id matches and deselects the rest; an id with no button
	 * deselects all of them.
	 */
	public final void selectButton(int id) {
		for (ImageView cBut : tabButtons) {
			if (cBut != null)
				cBut.setSelected(cBut.getId() == id);
		}
	}

	public final void setupTab(View view, int viewId) {

		ImageView tabButton = (ImageView) view.findViewById(viewId);
		final int padding = 10;
		BoostUtils.setViewPadding(tabButton, padding, padding, padding, padding, activity);

		tabButtons.add(tabButton);
		tabButton.setOnClickListener(this);
	}

	public final void setupTabIfUrl(View view, int viewId, String url) {
		// A null, empty or whitespace-only link hides the button and keeps it out of tabButtons
		// and click handling.
		if (url == null || TextUtils.isEmpty(url.trim())) { // make sure if a URL exists for this category
			view.findViewById(viewId).setVisibility(View.GONE);
		} else {
			setupTab(view, viewId);
		}
	}

	/**
	 * One shared event instance whose flag is rewritten before each post: true when switching to
	 * the fan feed, false for web pages.
	 */
	public FlagOnlyHolder eventHolder = new FlagOnlyHolder();

	/*
	* For Fan Feed
	* */
    public final void goToDalbeViaPage(boolean trackPageView) {
        try {
			eventHolder.flag = true;
			EventBus.getDefault().post(eventHolder);

            // Example: when pageType is already 1, only the event is posted and no transaction
            // runs. The child fragment is created once and then reused. Exceptions are logged, not
            // thrown.
            if (pageType != 1) {
				pageType = 1;

				if (dalbeViaFragment == null) {
					dalbeViaFragment = new DalbeViaListFragment();
				}

				if (trackPageView) {
					SysApplication.instance.getAmplitude().track("FanPV");
				}
                getChildFragmentManager().beginTransaction().replace(R.id.hub_fragment, dalbeViaFragment)
                        .addToBackStack(null).commitAllowingStateLoss();
            }
        } catch (Exception e) {
			Logger.FOREST.logError(e, "goToDefaultPage Exception = ", new Object[0]);
        }
    }

	/*
	* Social media tabs
	* Analytics tabs
	* */
	public final void showWebPage(String url) {
		Logger.FOREST.debug("goToWebViewPage - url:" + url, new Object[0]);

        try {
			eventHolder.flag = false;
			EventBus.getDefault().post(eventHolder);

            // tempInit is true only when a new web fragment is created, because its url argument
            // already holds the link. Otherwise the existing fragment's page model gets the url
            // and the page reloads. Example: tapping another social tab while a web page is
            // showing skips the transaction and reloads with the new link.
            boolean tempInit = false;
            if (pageType != 3) {
                pageType = 3;
                tempInit = true;
                if (webFragment == null) {
					webFragment = new SocialWebFragment();

					Bundle args = new Bundle();
					args.putString("url", url);
					webFragment.setArguments(args);
                } else {
					tempInit = false;
				}
				getChildFragmentManager().beginTransaction().replace(R.id.hub_fragment, webFragment)
                        .addToBackStack(null).commitAllowingStateLoss();
            }

			if (!tempInit && webFragment != null) {
                WebViewBinder pageModel = webFragment.pageModel;
                // With no page model the url is not stored, but reloadPage still runs.
                if (pageModel != null) {
					pageModel.pageUrl = url;
                }
                webFragment.reloadPage();
            }
        } catch (Exception e) {
			Logger.FOREST.logError(e, "goToDefaultPage Exception = ", new Object[0]);
        }
    }
}
