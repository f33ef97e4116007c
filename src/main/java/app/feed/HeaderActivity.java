/*
 * Base activity for screens that show a shared header. onCreate registers the activity with the
 * application and observes a hearts LiveData so the header's star text stays current. onStart and
 * onStop report to the foreground tracker as a matched pair. setHeader wires up the title,
 * background, back controls and an optional promotion image. Taps on the header middle or on the
 * promotion go through doHistoryTracking, which logs an event and opens HistoryActivity, except
 * when the current screen is already HistoryActivity.
 */
package app.feed;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;

import api.callback.ApiManager;
import app.account.login.AppForegroundTracker;
import app.account.login.BoostUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.session.EventBuilder;
import app.tracking.Analytics;

import quarador.android.a541.R;

import mobi.quarador.music.standard.HistoryActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class HeaderActivity extends FragmentActivity {
    /**
     * Read when the activity is constructed, before onCreate, so SysApplication.instance must
     * already be set by then.
     */
    public SysApplication app = SysApplication.instance;

    public void setHeaderTitle(@StringRes int titleId) {
        setHeader(titleId, false);
    }

    /**
     * Does nothing if the layout has no tvHeaderStars view or that view is not a TextView, so
     * screens without a star counter still accept updates.
     */
    public final void setStarsText(String text) {
        View view = findViewById(R.id.tvHeaderStars);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(text);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the application's list holds only activities
        // that have not been destroyed.
        app.addActivity(this);
        LiveData<String> liveData = app.getAlbumManager().getHeartsLiveData();
        // With this activity as the LifecycleOwner, LiveData delivers values only while the
        // activity is started and removes the observer when it is destroyed.
        liveData.observe(this, this::setStarsText);
    }

    @Override
    public void onDestroy() {
        app.removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Counts up on start and down in onStop, so the tracker's count stays balanced across the
        // start and stop cycle.
        AppForegroundTracker.getInstance().onActivityCountChanged(true);
    }

    @Override
    public void onStop() {
        AppForegroundTracker.getInstance().onActivityCountChanged(false);
        super.onStop();
    }

    /**
     * Call this only after the content view is set: the lookups below expect these ids, and
     * tvTitle is used without a null check.
     */
    public void setHeader(@StringRes int titleId, boolean hasPromotion) {
        TextView tvTitle = findViewById(R.id.backpress_pagename);
        tvTitle.setText(titleId);

        app.setBackgroundBitmap(findViewById(R.id.main_cover_layout));
        // Rotating the back arrow by 180 degrees mirrors it for right-to-left layouts.
        if (SysApplication.instance.isRtlLayout()) {
            findViewById(R.id.backpress_image_btn).setRotation(180f);
        }

        findViewById(R.id.backpress_image_btn).setOnClickListener(v -> onBackPressed());
        // The left header area also goes back, so it is a larger tap target than the arrow alone.
        findViewById(R.id.header_layout_left).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.header_layout_middle).setOnClickListener(v -> {
            // A new builder for each tap keeps parameters from building up across taps.
            EventBuilder eventBuilder = new EventBuilder();
            doHistoryTracking(eventBuilder);
        });

        ImageView imageView = findViewById(R.id.ivPromotion);
        if (hasPromotion) {
            ImageLoader.getInstance().displayImage(app.getPromotionLink(), imageView, app.createDrawableLoader());
            imageView.setOnClickListener(v -> {
                EventBuilder eventBuilder = new EventBuilder();
                // A promotion tap differs from a header tap only by adding the campaign parameter.
                eventBuilder.withCampaign();
                doHistoryTracking(eventBuilder);
            });
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
            // Clearing the listener means a header set up again without a promotion does not keep
            // the click handler from an earlier setup with a promotion.
            imageView.setOnClickListener(null);
        }
    }


    public final void doHistoryTracking(EventBuilder eventBuilder) {
        // On HistoryActivity itself, the method neither logs nor opens another copy of that
        // screen.
        if (!(this instanceof HistoryActivity)) {
            Analytics amplitude = SysApplication.instance.getAmplitude();
            eventBuilder.withStars();
            eventBuilder.withPageSource();
            amplitude.trackEvent("HeaderCreditTap", eventBuilder);
            BoostUtils.openActivityIfReady(this, HistoryActivity.class, ApiManager.PageType.TYPE_CENTER_STAR);
        }
    }


    /**
     * Index 1 of getLocationOnScreen is the view's top y coordinate on screen; a null view gives
     * 0.
     */
    public int getScreenY(View v) {
        if (v == null) return 0;
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        return location[1];
    }


    public int getPopupHeight(PopupWindow popupWindow) {
        if (popupWindow == null) return 0;
        View popupView = popupWindow.getContentView();
        if (popupView == null) return 0;
        // A value of 0 for each argument encodes MeasureSpec UNSPECIFIED with size 0, so the
        // measured height is the content's natural height, which may differ from the height a
        // constrained popup actually uses.
        popupView.measure(0, 0);

        return popupView.getMeasuredHeight();
    }
}
