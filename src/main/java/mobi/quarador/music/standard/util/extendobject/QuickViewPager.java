/*
 * A ViewPager whose internal scroller is swapped by reflection for a ScaledScroller with an
 * accelerate-decelerate curve, so the duration of page-change animations can be scaled.
 */
package mobi.quarador.music.standard.util.extendobject;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import app.ui.widget.ScaledScroller;

import java.lang.reflect.Field;

public class QuickViewPager extends ViewPager {
    public QuickViewPager(Context context) {
        super(context);
        initViewPager();
    }

    private void initViewPager() {
        try {
            Class<?> viewpager = ViewPager.class;
            // Reads ViewPager's private mScroller field; any failure is swallowed and the stock
            // scroller stays in use.
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            mScroller = new ScaledScroller(getContext(), new AccelerateDecelerateInterpolator());
            scroller.set(this, mScroller);

        } catch (Exception e) {
        }
    }

    /**
     * This null initializer runs right after super(...) and before initViewPager, so it does not
     * overwrite the scroller assigned there.
     */
    public ScaledScroller mScroller = null; //滚动速度

    /**
     * Set the factor by which the duration will change
     */
    public void setScrollDurationFactor(double scrollFactor) {
        mScroller.scaleFactor = scrollFactor;
    }

    public QuickViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViewPager();
    }
}
