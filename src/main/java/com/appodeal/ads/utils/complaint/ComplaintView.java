/*
 * A small flag button that lets the user complain about an ad, run as a three-state machine. A tap
 * while idle slides out an extra icon by animating its width over 200 ms. The icon collapses by
 * itself one second after the slide ends if nothing else has happened. A tap while expanded adds a
 * ComplaintForm over the whole container and moves to the form state, and the form reports back
 * through onFormSubmitted and onFormDismissed. rebind and updateState let ComplaintUtils reuse one
 * view for a new ad.
 */
package com.appodeal.ads.utils.complaint;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.appodeal.ads.BackgroundUtils;
import com.appodeal.ads.utils.StringUtil;

public class ComplaintView extends LinearLayout implements com.appodeal.ads.utils.complaint.ComplaintForm.ComplaintFormListener {

    /**
     * Base64 image data, turned into the expanding icon's background by
     * BackgroundUtils.decodeDrawable.
     */
    private final static String BASE64_POINT_IMG = "iVBORw0KGgoAAAANSUhEUgAAACMAAAAyCAYAAADWU2JnAAACAUlEQVR42mP4+/fvisGCGQaVYz7qiq8YLHjUMaOOGXXMqGNGHUMJ/hzjte3nwV33Psf4bBtYx5jIrfp1fP+DP9cvvwTRH01kVg2YY751VB0FOQSGQfyBcYy16ppf5089RXYMiP/RVm0N3R3zfVb/WWSHwPD3eZPP0dUxnzMjd/25duklNseAo6sy6wDtHWMmv+prV+2x31cuvsDlEDAGOvT7rAlnPznrr6OeY4ykVoKy7rfWiqM/1y+9+uvC6Wd4HYHFUaBsD4q6bxWZBz65Ga0nyzGgnPHrwpmnJFlOBP6xeOYFkh3zc9OK69R2CAj/3LnpFsmO+RzqtOX35fPPqemQ35fPPQeZS1aa+VqcvI9qjgGmn6+FiXspyk3fexuOU8Mx34DmUJ619cVX/Fi18ApF6WTTymsgc6hSznxy1F4Lim9yo+ezv/UmqhZ6P1fOv0xWqOzZcofqJfDX7rpjZDlm2ZyLVHcMqBQmyzEr512mvmPIzFU/t6y+QXXH/Jw/5Tw5jvl1cPd96jtmw7KrWEtVYA3+69jBh7jqMXCDi9qO+bF9w02U4N+3/S6oJgY1K2DlEaiG/7FsziX0Jgb1QwaatUEF2OeUkJ141bsbb/g+q/cMKFR+Hd33gPqNK2BPgJT2LSy0PhpLrxztUY46ZtQxo44ZdcyoY4aMY0bnm3BgAB5lorHPvT/YAAAAAElFTkSuQmCC";
    private final static String BASE64_FLAG_IMG = "iVBORw0KGgoAAAANSUhEUgAAABkAAAAyCAYAAACpgnCWAAAA90lEQVR42mP4+/fvCirgpUDc9efPn+Rfv36ZMqADKlmCjuu+f/+uCLfko674CoqxifSKT8EOK7511a34c+cm3DK4RVSxBBkbSK34uWQmzKLeVatWMVPfEij+deoI2CJgPIXQzJIvKcEw39TQzJKPprIwSxbTzhIghiWAUUtGLRmulvxcMO08CBPLH7Vk1JJRS0YtGbVk1JJRS4aGJaNNolFLRi2hgyUm8I7pEtp1sZMD4EMgtBssOH4ANlgQRpthj0XwYY/+M2fOsFLHEiPpFZ8CbFd866he8efOdeQBHCVaD0UpUXu8CzSo1gMM/5Rfv36Zo4+pAQA4TMzUj5GzVAAAAABJRU5ErkJggg==";
    public ComplaintReport report;
    public ViewGroup container;
    public View expandIcon;
    public View flagIcon;
    public View anchorView;
    /**
     * Width in pixels the expand icon grows to, set in setupLayout to 70% of the icon height.
     */
    public int expandedWidth;

    /**
     * One of STATE_IDLE, STATE_EXPANDED or STATE_FORM; the click listener and updateState branch
     * on it.
     */
    public int state;
    private final static int STATE_IDLE = 0;
    private final static int STATE_EXPANDED = 1;
    private final static int STATE_FORM = 2;
    /**
     * Set by onFormSubmitted, cleared by rebind and passed to every new ComplaintForm.
     */
    public boolean submitted;
    public int layoutMode;
    public ComplaintForm complaintForm;

    public ComplaintView(Context context, View anchorView, ComplaintReport report, int mode, ViewGroup container) {
        super(context);
        this.anchorView = anchorView;
        this.report = report;
        this.layoutMode = mode;
        this.container = container;
        setupLayout();
    }

    /**
     * The LayoutParams class is matched to the container type, since a parent reads only its own
     * params class. In each case the view is centred vertically with 2 dp margins on top, right
     * and bottom.
     */
    private void setupLayout() {
        state = STATE_IDLE;
        ViewGroup.MarginLayoutParams params;
        int margin = StringUtil.dpToPx(this, 2f);
        if (container instanceof RelativeLayout) {
            params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ((RelativeLayout.LayoutParams)params).addRule(RelativeLayout.CENTER_VERTICAL, -1);
            ((RelativeLayout.LayoutParams)params).setMargins(0, margin, margin, margin);
        } else if (container instanceof FrameLayout) {
            params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL);
            ((FrameLayout.LayoutParams)params).setMargins(0, margin, margin, margin);
        } else {
            // Here the gravity is set on the LinearLayout params.
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams)params).gravity = Gravity.CENTER_VERTICAL;
            ((LinearLayout.LayoutParams)params).setMargins(0, margin, margin, margin);
        }
        setLayoutParams(params);
        // Elevation 100 lifts the view above siblings on API 21 and later, except in mode 512.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && layoutMode != 512) {
            this.setElevation(100f);
        }

        // Padding and icon size depend on the layout mode
        int padding = 0;
        int expandIconHeight = 0;
        int flagIconWidth = 0;
        // An unlisted mode leaves all three sizes at 0, so both icons get zero height.
        switch (layoutMode) {
            case 3:
                padding = StringUtil.dpToPx(this, 1f);
                flagIconWidth = StringUtil.dpToPx(this, 10f);
                expandIconHeight = StringUtil.dpToPx(this, 30f);
                break;
            case 256:
                padding = StringUtil.dpToPx(this, 1f);
                flagIconWidth = StringUtil.dpToPx(this, 10f);
                expandIconHeight = StringUtil.dpToPx(this, 30f);
                break;
            case 4:
                padding = StringUtil.dpToPx(this, 1f);
                flagIconWidth = StringUtil.dpToPx(this, 10f);
                expandIconHeight = StringUtil.dpToPx(this, 15f);
                break;
            case 512:
                padding = StringUtil.dpToPx(this, 10f);
                flagIconWidth = StringUtil.dpToPx(this, 20f);
                expandIconHeight = StringUtil.dpToPx(this, 25f);
                break;
        }

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // flagIconWidth is used as right padding, not as the flag's width; the flag is sized from
        // expandIconHeight below.
        setPadding(0,padding, flagIconWidth, padding);
        
        // Example: mode 3 gives 30 dp; at 3 px per dp that is 90 px, so expandedWidth = 90 / 10 *
        // 7 = 63 px and the flag is 45 px wide.
        expandedWidth = (int) (expandIconHeight / 10f * 7f);
        
        expandIcon = new View(getContext());
        // The expand icon starts at width 0 and GONE, and appears only when expandIcon() animates
        // it.
        expandIcon.setLayoutParams(new LayoutParams(0, expandIconHeight));
        expandIcon.setBackground(BackgroundUtils.decodeDrawable(getContext(),
                BASE64_POINT_IMG, false, 0));
        expandIcon.setVisibility(GONE);
        
        flagIcon = new View(getContext());
        flagIcon.setLayoutParams(new LayoutParams((int) (expandIconHeight / 2f), expandIconHeight));
        flagIcon.setBackground(BackgroundUtils.decodeDrawable(getContext(),
                BASE64_FLAG_IMG, false, 0));

        // This must run after both icons exist, because the listener is also attached to each of
        // them, so a tap anywhere on the button counts.
        setOnComplainClickListener(complainClickListener);
        addView(expandIcon);
        addView(flagIcon);
    }
    
    /**
     * Taps in STATE_FORM fall through both cases and are ignored until the form is dismissed or
     * hidden.
     */
    public OnClickListener complainClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (state){
                case ComplaintView.STATE_IDLE:
                    expandIcon();
                    break;
                case ComplaintView.STATE_EXPANDED:
                    showComplaintForm();
                    break;
            }
        }
    };

    /**
     * The form is sized to the container's measured size at tap time, with FrameLayout params
     * whatever the container type; an unmeasured container gives 0 x 0.
     */
    private void showComplaintForm() {
        complaintForm = new ComplaintForm(getContext(), anchorView, layoutMode, container, report, submitted, this);
        complaintForm.setLayoutParams(new FrameLayout.LayoutParams(container.getMeasuredWidth(), container.getMeasuredHeight()));
        container.addView(complaintForm);
        // State is set to FORM right after the collapse starts; the collapse end handler only
        // resets EXPANDED, so the form state survives it.
        collapseIcon();
        state = STATE_FORM;
    }

    /**
     * Sets the state to idle even when no form was created.
     */
    private void hideComplaintForm() {
        if (complaintForm != null) {
            complaintForm.setVisibility(GONE);
            container.removeView(complaintForm);
        }
        state = STATE_IDLE;
    }

    /**
     * The auto-collapse is posted on a Handler for the calling thread's looper. It fires 1000 ms
     * after the slide ends and does nothing if a tap has already moved the state on.
     */
    private void expandIcon() {
        Animation expandAnimation = new WidthAnimation(expandIcon, expandedWidth);
        expandAnimation.setDuration(200);
        expandAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (state == STATE_EXPANDED) {
                            collapseIcon();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        expandIcon.setVisibility(VISIBLE);
        expandIcon.startAnimation(expandAnimation);
        state = STATE_EXPANDED;
    }

    /**
     * The icon stays VISIBLE while shrinking and turns GONE only at animation end. Only then does
     * an expanded state drop back to idle.
     */
    private void collapseIcon() {
        Animation collapseAnimation = new WidthAnimation(expandIcon, 0);
        collapseAnimation.setDuration(200);
        collapseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                expandIcon.setVisibility(GONE);
                if (state == STATE_EXPANDED) {
                    state = STATE_IDLE;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        expandIcon.startAnimation(collapseAnimation);
    }

    /**
     * The state is not changed here; ComplaintUtils.showComplaintView calls updateState right
     * after to clear it. layoutMode keeps its original value.
     */
    public void rebind(View anchorView, ComplaintReport report, ViewGroup container) {
        this.anchorView = anchorView;
        this.report = report;
        this.container = container;
        submitted = false;
        setOnComplainClickListener(complainClickListener);
    }

    /**
     * Idle needs no reset. An expanded view collapses and becomes idle when the animation ends,
     * and an open form is removed at once.
     */
    public void updateState(){
        switch (state){
            case STATE_EXPANDED:
                collapseIcon();
                break;
            case STATE_FORM:
                hideComplaintForm();
                break;
        }
    }

    public void setOnComplainClickListener(OnClickListener listener) {
        this.setOnClickListener(listener);
        expandIcon.setOnClickListener(listener);
        flagIcon.setOnClickListener(listener);
    }
    
    /**
     * Remembered so that a form opened later receives submitted = true.
     */
    @Override
    public void onFormSubmitted() {
        submitted = true;
    }

    /**
     * The form closes itself, so only the state is reset here.
     */
    @Override
    public void onFormDismissed() {
        state = STATE_IDLE;
    }
}
