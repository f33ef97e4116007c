/*
 * Shows a credit screen as a FragmentTabHost with three tabs, backed by PurchaseFragment,
 * BillingHistoryFragment and BoostFragment in that order. Every tab uses the same inflated label
 * layout.
 */
package mobi.quarador.music.standard;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import quarador.android.a541.R;

import app.feed.HeaderActivity;
import app.feed.PurchaseFragment;
import app.dalbevia.ui.BillingHistoryFragment;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.BoostFragment;

public class HistoryActivity extends HeaderActivity {

    /**
     * Inflates history_tabs_text with no parent and puts the spec's tag into its tab_title view.
     * The tag is the title string given to newTabSpec, so it doubles as the visible label.
     */
    public final TabHost.TabSpec createTabIndicator(Context context, TabHost.TabSpec tabSpec) {
        View tabIndicatorViewContainer = LayoutInflater.from(context).inflate(R.layout.history_tabs_text, null);
        TextView tabTitleTextView = tabIndicatorViewContainer.findViewById(R.id.tab_title);
        tabTitleTextView.setText(tabSpec.getTag());
        return tabSpec.setIndicator(tabIndicatorViewContainer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_main);
        setHeader(R.string.menu_credit, false);

        final FragmentTabHost mTabHost = findViewById(android.R.id.tabhost);
        // setup must come before any addTab, since it gives the host the fragment manager and the
        // realtabcontent container where tab fragments are placed.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        final TabHost.TabSpec credit = mTabHost.newTabSpec(getString(R.string.menu_credit));
        mTabHost.addTab(createTabIndicator(this, credit), PurchaseFragment.class, null);

        final TabHost.TabSpec history = mTabHost.newTabSpec(getString(R.string.credit_history));
        mTabHost.addTab(createTabIndicator(this, history), BillingHistoryFragment.class, null);

        final TabHost.TabSpec redemption = mTabHost.newTabSpec(getString(R.string.credit_redemptions));
        mTabHost.addTab(createTabIndicator(this, redemption), BoostFragment.class, null);

        final TabWidget tabWidget = mTabHost.getTabWidget();
        // The dividers are removed and each tab's height is set to 40 dp converted to pixels. This
        // runs after all three tabs exist, so the loop reaches every one.
        tabWidget.setDividerDrawable(null);
        for (int i = 0, count = tabWidget.getTabCount(); i < count; i++) {
            tabWidget.getChildAt(i).getLayoutParams().height = SysApplication.instance.dpToPx(40);
        }
    }
}
