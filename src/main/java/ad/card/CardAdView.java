/*
 * Card-shaped banner that places the ad content inside its own RelativeLayout and sizes it from
 * layout settings and the ad size. bindLayout does the setup: it derives the border, takes over
 * the given container, gives contentLayout either padded bordered params or fixed unbordered ones,
 * lets onContentAttached add content, then adds an optional overlay and a tap anchor. Both
 * onLoadCompleted overloads run it with a new container and shadow off. resizeAd repeats the
 * sizing for a new adSize and needs bindLayout to have run first, since it reads contentLayout and
 * container.
 */
package ad.card;


import lib.adkit.sdk.view.ui.card.AdBannerView;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import display.layout.ScreenConfig;
import ad.queue.AdData;
import ad.queue.Layout2;
import app.asset.AdField;
import app.asset.Asset;
import app.asset.ImageAsset;
import app.asset.VideoAsset;
import app.advertising.MainThreads;
import app.view.BindableLayout;
import com.torrobex.sdk.CEAdSize;

import java.util.ArrayList;

public class CardAdView extends AdBannerView
{
    public RelativeLayout contentLayout = null;
    public View topShadow = null;
    public View bottomShadow = null;
    public View leftShadow = null;
    public View rightShadow = null;
    public ImageView imageView = null;
    public ArrayList<View> views = null;
    /**
     * Thickness of each shadow strip, counted twice in getWidth and computeHeight; bindLayout sets
     * it from CARD_BORDER_SZ only when bordered, otherwise 0.
     */
    public int borderSize = 0;
    /**
     * Fill of contentLayout on the bordered path; the unbordered path uses black instead.
     */
    public int backgroundColor = Color.parseColor("#E7E7E7");
    /**
     * Starts true, but bindLayout overwrites it with its shadow argument, and addShadows returns
     * early while it is false.
     */
    public boolean bordered = true;
    /**
     * When true, showProgressView sets the skip button GONE instead of VISIBLE.
     */
    public boolean hidden = false;
    public BindableLayout overlayView = null;
    /** Listener the overlay layout is bound to; the overlay is only built when one is set. */
    public AdCallbacks.AdListener2 overlayListener = null;
    /**
     * True only when adSize is both full width and full height; it drives the skip button's
     * expanded and the counter's scaled state.
     */
    public boolean fullSize = false;
    
    static
    {
        Color.parseColor("#999999");
    }
    
    public void addShadows(ViewGroup layout)
    {
        if (!bordered)
        {
            return;
        }
        
        // The side shadows end at the view with bottomAlignId when the layout already has one,
        // else at the main view. This lookup runs before this call's own bottom shadow, which also
        // takes bottomAlignId, is added.
        int bottomAlignId = AdBannerView.bottomAlignId;
        
        if (layout.findViewById(AdBannerView.bottomAlignId) == null)
        {
            bottomAlignId = AdBannerView.mainViewId;
        }
        
        // create and insert left shadow
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(borderSize, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Left strip: borderSize wide, directly left of the main view, spanning from its top down
        // to the bottom anchor.
        leftParams.addRule(RelativeLayout.LEFT_OF, AdBannerView.mainViewId);
        leftParams.addRule(RelativeLayout.ALIGN_TOP, AdBannerView.mainViewId);
        leftParams.addRule(RelativeLayout.ALIGN_BOTTOM, bottomAlignId);
        leftShadow = new View(context);
        leftShadow.setId(AdBannerView.leftAlignId);
        leftShadow.setLayoutParams(leftParams);
        leftShadow.setBackgroundDrawable(drawableLoader.load("shadow_left.9.png"));
        // create and insert top shadow
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, borderSize);
        // Top strip sits above the left strip and runs from its left edge to the main view's right
        // edge, so it also covers the top-left corner.
        topParams.addRule(RelativeLayout.ABOVE, AdBannerView.leftAlignId);
        topParams.addRule(RelativeLayout.ALIGN_LEFT, AdBannerView.leftAlignId);
        topParams.addRule(RelativeLayout.ALIGN_RIGHT, AdBannerView.mainViewId);
        topShadow = new View(context);
        topShadow.setId(AdBannerView.topAlignId);
        topShadow.setLayoutParams(topParams);
        topShadow.setBackgroundDrawable(drawableLoader.load("shadow_top.9.png"));
        // create and insert right shadow
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(borderSize, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Right strip starts at the top strip's top, covering the top-right corner, and ends at
        // the bottom anchor.
        rightParams.addRule(RelativeLayout.RIGHT_OF, AdBannerView.mainViewId);
        rightParams.addRule(RelativeLayout.ALIGN_TOP, AdBannerView.topAlignId);
        rightParams.addRule(RelativeLayout.ALIGN_BOTTOM, bottomAlignId);
        rightShadow = new View(context);
        rightShadow.setId(AdBannerView.rightAlignId);
        rightShadow.setLayoutParams(rightParams);
        rightShadow.setBackgroundDrawable(drawableLoader.load("shadow_right.9.png"));
        // create and insert bottom shadow
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, borderSize);
        // Bottom strip spans from the top strip's left edge to the right strip's right edge,
        // closing both lower corners.
        bottomParams.addRule(RelativeLayout.BELOW, bottomAlignId);
        bottomParams.addRule(RelativeLayout.ALIGN_LEFT, AdBannerView.topAlignId);
        bottomParams.addRule(RelativeLayout.ALIGN_RIGHT, AdBannerView.rightAlignId);
        bottomShadow = new View(context);
        bottomShadow.setId(AdBannerView.bottomAlignId);
        bottomShadow.setLayoutParams(bottomParams);
        bottomShadow.setBackgroundDrawable(drawableLoader.load("shadow_bottom.9.png"));
        // All four are added in one call after every id is set, because the strips' rules point at
        // each other's ids.
        MainThreads.addViews(layout,
                            new View[] { leftShadow, topShadow, rightShadow, bottomShadow });
    }
    
    /**
     * Height of the asset when scaled to contentWidth with its aspect ratio kept. Returns 0 for a
     * missing asset and for assets that are neither image nor video.
     */
    public int computeScaledHeight(final AdField key)
    {
        // compute ad image height scaled to the body width
        int contentHeight = 0;
        Asset asset = adData.getAsset(key);
        int contentWidth = 0;
        
        if (asset == null)
        {
            return 0;
        }
        else if (asset.type == Asset.AssetType.IMAGE)
        {
            // The type tag decides the cast; the local contentWidth and contentHeight are the
            // asset's own size, not the card fields.
            ImageAsset imageAsset = (ImageAsset) asset;
            contentWidth = imageAsset.width;
            contentHeight = imageAsset.height;
        }
        else if (asset.type == Asset.AssetType.VIDEO)
        {
            VideoAsset videoAsset = (VideoAsset) asset;
            contentWidth = videoAsset.width;
            contentHeight = videoAsset.height;
        }
        else
        {
            return 0;
        }
        
        // Example: contentWidth 600 and a 1280x720 asset give 600 / 1280 * 720 = 337.5, floored to
        // 337. A zero asset width makes the float result infinite, and the int cast clamps it to
        // Integer.MAX_VALUE.
        return (int) Math.floor((float) this.contentWidth / contentWidth * contentHeight);
    }
    
    /**
     * Hook with an empty base body; resizeAd calls it with the container's current width.
     */
    public void onWidthChanged(int width)
    {
    }
    
    @SuppressWarnings("deprecation")
    public final void bindLayout(RelativeLayout overlay, CEAdSize size, boolean shadow)
    {
        // Order matters: bordered and borderSize must be set before computeHeight is used below,
        // and fullSize is read from adSize after computeLayoutSize.
        bordered = shadow;
        borderSize = bordered ? settings.getLayoutValue(ScreenConfig.LayoutKey.CARD_BORDER_SZ) : 0;
        computeLayoutSize(size);
        fullSize = adSize.isFullWidth() && adSize.isFullHeight();
        
        if (skipButton != null)
        {
            skipButton.setExpanded(fullSize);
        }
        
        if (adCounterView != null)
        {
            adCounterView.setScaled(fullSize);
        }
        
        // take over the container and disable it
        container = overlay;
        container.setEnabled(false);
        container.setOnTouchListener(new TouchClickListener(this));
        // create relative layout to contain border shadow and content view
        contentLayout = new RelativeLayout(context);
        
        if (bordered)
        {
            // Height example: contentHeight 400, padding 10 and border 4 give 400 + 20 + 8 = 428.
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                        computeHeight());
            contentLayout.setLayoutParams(contentParams);
            // Padding goes on contentLayout, so content sits inset inside the grey fill; the
            // top/bottom value is the one computeHeight counts twice.
            int borderTopBottom = bordered ? settings.getLayoutValue(ScreenConfig.LayoutKey.CARD_T_BTM_PD) : 0;
            int borderLeftRight = bordered ? settings.getLayoutValue(ScreenConfig.LayoutKey.CARD_L_R_PD) : 0;
            
            if (bordered && contentLayout != null)
            {
                contentLayout.setPadding(borderLeftRight, borderTopBottom, borderLeftRight, borderTopBottom);
            }
            else if (container != null)
            {
                container.setPadding(borderLeftRight, borderTopBottom, borderLeftRight, borderTopBottom);
            }
            
            contentLayout.setBackgroundColor(backgroundColor);
        }
        else
        {
            int w;
            int h;
            
            // With auto width or height the card uses contentWidth and computeHeight, which here
            // equals contentHeight because bordered is false and borderSize is 0; otherwise
            // adSize's fixed width and height are used.
            if (adSize.isAutoWidth() || adSize.isAutoHeight())
            {
                w = this.contentWidth;
                h = computeHeight();
            }
            else
            {
                w = adSize.getWidth();
                h = adSize.getHeight();
            }
            
            RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, h);
            contentLayout.setLayoutParams(p);
            contentLayout.setBackgroundColor(Color.BLACK);
            RelativeLayout.LayoutParams cp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, h);
            
            container.setLayoutParams(cp);
        }
        
        container.addView(contentLayout);
        // let derived classes add their content view to contentLayout
        onContentAttached(contentLayout);
        
        if (overlayListener != null)
        {
            overlayView = new BindableLayout(context);
            overlayView.setLayoutParams(new RelativeLayout.LayoutParams(this.contentWidth,
                                                                        computeHeight()));
            overlayView.setBackgroundDrawable(null);
            overlayView.bind(overlayListener);
            // childCount - 1 places the overlay just before the current last child; when the
            // container holds only contentLayout this is index 0, so contentLayout draws on top of
            // the overlay.
            container.addView(overlayView, container.getChildCount() - 1);
        }
        
        // addTapAnchor runs only after the content and overlay are in place.
        addTapAnchor(container);
    }
    
    // should be overridden by derived classes to add view to contentLayout view
    public void onContentAttached(RelativeLayout contentLayout)
    {
    }
    
    public int getDefaultHeight()
    {
        return 300;
    }
    
    @Override
    public int getWidth()
    {
        // A border on each side. For example, contentWidth 600 with border 4 gives 608. Padding is
        // not included here, unlike in computeHeight.
        return this.contentWidth + (borderSize * 2);
    }
    
    @Override
    public int getHeight()
    {
        getDefaultHeight();
        return computeHeight();
    }
    
    public CardAdView(Context context, final Layout2 adLayout, final AdData adData, final AdCallbacks.AdListener2 listener)
    {
        super(context, adLayout, adData, listener);
        // contentWidth starts as the card body width from settings; getWidth, computeScaledHeight
        // and the auto-size paths read it.
        this.contentWidth = settings.getLayoutValue(ScreenConfig.LayoutKey.CARD_BD_W);
    }
    
    @Override
    public View getContentView()
    {
        return (container == null ? contentLayout : container);
    }
    
    public int computeHeight()
    {
        // Only the top/bottom padding counts here; left/right padding affects neither height nor
        // getWidth. Unbordered, both added terms are 0, so contentHeight 300 gives 300.
        int bt = bordered ? settings.getLayoutValue(ScreenConfig.LayoutKey.CARD_T_BTM_PD) : 0;
        
        return (this.contentHeight + (bt * 2) + (borderSize * 2));
    }
    
    @Override
    public void onLoadCompleted(CEAdSize size)
    {
        loaded = true;
        // Shadow is passed as false, so this path takes the unbordered layout with borderSize 0.
        bindLayout(new RelativeLayout(context), size, false);
    }
    
    @Override
    @SuppressLint("NewApi")
    public void onLoadCompleted(int width)
    {
        loaded = true;
        
        // A width of Integer.MIN_VALUE is replaced by the CARD_BD_W setting before sizing.
        if (width == Integer.MIN_VALUE)
        {
            width = settings.getLayoutValue(ScreenConfig.LayoutKey.CARD_BD_W);
        }
        
        bindLayout(new RelativeLayout(context), new CEAdSize(context, width, -2), false);
    }
    
    /**
     * Shows and initializes the progress view
     */
    @Override
    public void showProgressView()
    {
        // The progress view is created only once and only when the non-skippable button is not hidden. It is inserted at
        // contentViewIndex - 1, ahead of the child that precedes adContentView. When adContentView
        // is first or not found (-1), the view is appended instead.
        if (!hideNonSkippableButton && skipButton == null)
        {
            skipButton = createProgressView(0L);
            int contentViewIndex = container.indexOfChild(adContentView);
            
            if (contentViewIndex > 0)
            {
                container.addView(skipButton, contentViewIndex - 1);
            }
            else
            {
                container.addView(skipButton);
            }
        }
        
        if (skipButton != null)
        {
            // The expanded state is reapplied on every call, so an existing button follows any
            // fullSize change.
            skipButton.setExpanded(fullSize);
        }
        
        if (hidden)
        {
            MainThreads.setVisibility(View.GONE, skipButton);
        }
        else
        {
            MainThreads.setVisibility(View.VISIBLE, skipButton);
        }
        
    }
    
    @Override
    public void resizeAd(CEAdSize size)
    {
        // fullSize and the sizes below are recomputed from adSize after super has updated it.
        super.resizeAd(size);
        fullSize = adSize.isFullWidth() && adSize.isFullHeight();
        
        if (skipButton != null)
        {
            skipButton.setExpanded(fullSize);
        }
        
        if (adCounterView != null)
        {
            adCounterView.setScaled(fullSize);
        }
        
        // Bordered cards get fresh MATCH_PARENT params with the recomputed height, as in
        // bindLayout.
        if (bordered)
        {
            RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                                                                        computeHeight());
            contentLayout.setLayoutParams(contentParams);
        }
        else
        {
            // Unbordered cards reuse their existing params, and auto sizing here takes contentHeight
            // directly.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            
            if (adSize.isAutoWidth() || adSize.isAutoHeight())
            {
                params.width = this.contentWidth;
                params.height = this.contentHeight;
            }
            else
            {
                params.width = adSize.getWidth();
                params.height = adSize.getHeight();
            }
            
            contentLayout.setLayoutParams(params);
        }
        
        if (overlayListener != null)
        {
            // Kept in step with the content: width contentWidth, height from computeHeight.
            overlayView.setLayoutParams(new RelativeLayout.LayoutParams(this.contentWidth,
                                                                        computeHeight()));
        }
        
        // container.getWidth is the last laid-out width, which need not reflect the params just
        // set above.
        onWidthChanged(container.getWidth());
        // Cleared only at the end, after all params and the width hook have been updated.
        resizing = false;
    }
}
