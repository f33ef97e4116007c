package app.official.download;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import app.config.ForumConfigManager;
import app.session.AppHelper;

import quarador.android.a541.R;

import kotlin.text.StringsKt;

import io.swagger.client.forum.model.ForumConfig;

import java.io.File;

import mobi.quarador.music.standard.application.SysApplication;

public final class OfficialAppImages {

    /**
     * Shared Loader; the class holds no fields, so one instance can serve every caller.
     */
    public static final Loader instance = new Loader();

    public static final class Loader {

        public Loader() {
        }

        public final void loadSubscriptionBackground(Context context, View imageViewOrLayout) {
            ForumConfig forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
            // With no forum config loaded the URL passed on is null, and the five-argument
            // loadImage then uses the cached copy or the bundled fallback.
            this.loadImage(context, imageViewOrLayout, "subscriptionBackground", R.drawable.subscription_bg_s8, forumConfig != null ? forumConfig.getSubscriptionBackgroundImageUrl() : null);
        }

        public final void loadSpotifyBanner(Context context, ImageView imageView) {
            ForumConfig forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
            this.loadImage(context, imageView, "spotifyBanner", R.drawable.spotify_linkage_banner, forumConfig != null ? forumConfig.getSpotifyBannerImageUrl() : null);
        }

        /**
         * Network step: a null URL does nothing and leaves the view as it is; otherwise the
         * download is handed to a ViewBitmapImageListener built from the view, key and fallback
         * drawable.
         */
        public final void loadImage(Context context, View imageViewOrLayout, String imageUrl, String preferencesKey, int drawableFallback) {
            if (imageUrl != null) {
                ImageLoader.getInstance().loadImage(imageUrl, new ViewBitmapImageListener(imageViewOrLayout, context, imageUrl, preferencesKey, drawableFallback));
            }

        }

        public final void loadStickerIcon(Context context, View imageViewOrLayout) {
            ForumConfig forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
            this.loadImage(context, imageViewOrLayout, "stickerIcon", R.drawable.keyboard_sticker, forumConfig != null ? forumConfig.getStickerIconUrl() : null);
        }

        public final void loadArtistPhoto(Context context, View imageViewOrLayout) {
            ForumConfig forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
            this.loadImage(context, imageViewOrLayout, "artistPhoto", R.drawable.pimgpsh_fullsize_distr, forumConfig != null ? forumConfig.getArtistPhotoUrl() : null);
        }

        public final void displayPaddedImage(Context context, ImageView view) {
            // The padding is in raw pixels, 15 on each side, and is set before the load starts;
            // the image then gets corners of radius 20.
            view.setPadding(15, 15, 15, 15);
            this.displayImageWithOptions(context, view, true, false);
        }

        public final void displayRoundedImage(Context context, ImageView view) {
            // Options are on and the radius is 360 rather than 20.
            this.displayImageWithOptions(context, view, true, true);
        }

        public final void displayImage(Context context, ImageView view) {
            // No options, so the loader's configured defaults decide caching and display.
            this.displayImageWithOptions(context, view, false, false);
        }

        /**
         * Without options the loader's defaults apply. Rounding only changes the corner radius, 360
         * against 20. RGB_565 stores 2 bytes per pixel where ARGB_8888 stores 4.
         */
        public final void displayImageWithOptions(Context context, ImageView imageView, boolean withOptions, boolean rounded) {
            if (withOptions) {
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                builder.displayer(rounded ? new RoundedBitmapDisplayer(360) : new RoundedBitmapDisplayer(20));
                // Images are cached on disk only, and resetViewBeforeLoading clears the view first
                // so an earlier image does not stay visible while this one loads.
                builder.cacheInMemory(false);
                builder.cacheOnDisk(true);
                builder.resetViewBeforeLoading(true);
                builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
                builder.considerExifParams(true);
                builder.bitmapConfig(Bitmap.Config.RGB_565);
                DisplayImageOptions options = builder.build();
                ImageLoader.getInstance().displayImage(this.getArtistIconUrl(context), imageView, options);
            } else {
                ImageLoader.getInstance().displayImage(this.getArtistIconUrl(context), imageView);
            }

        }

        public final Bitmap getRoundedBitmap(Context context) {
            String artistIconUrl = this.getArtistIconUrl(context);
            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(),
                    artistIconUrl.startsWith("file://") ? BitmapFactory.decodeFile(StringsKt.substringAfter(artistIconUrl, "file://", artistIconUrl))
                            : BitmapFactory.decodeResource(context.getResources(),
                            artistIconUrl.startsWith("drawable://") ? Integer.parseInt(StringsKt.substringAfter(artistIconUrl, "drawable://", artistIconUrl))
                                    : R.drawable.notzz_icon));
            roundedBitmapDrawable.setCornerRadius(30.0F);
            Drawable drawable = roundedBitmapDrawable;
            Bitmap bitmap;
            // A BitmapDrawable returns its own bitmap as it is; any other drawable is drawn into a
            // new bitmap of its intrinsic size.
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            } else {
                int intrinsicWidth = roundedBitmapDrawable.getIntrinsicWidth();
                int intrinsicHeight = roundedBitmapDrawable.getIntrinsicHeight();
                // inset of a tenth of the width on every side
                int inset = (int) ((double) intrinsicWidth * 0.1);
                // With a width of 200 the inset is 20, so the image fills 20 to 180 inside a
                // 200-wide bitmap. A non-opaque drawable needs ARGB_8888 to keep its alpha,
                // because RGB_565 has no alpha channel.
                bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                        roundedBitmapDrawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(bitmap);
                roundedBitmapDrawable.setBounds(inset, inset, intrinsicWidth - inset, intrinsicHeight - inset);
                roundedBitmapDrawable.draw(canvas);
            }

            return bitmap;
        }

        /**
         * Official builds take the name from the forum config; other builds use the bundled
         * artistName string.
         */
        public final String getArtistName(Context context) {
            SysApplication application = SysApplication.instance;
            if (application.isOfficialApp()) {
                ForumConfig forumConfig = ForumConfigManager.INSTANCE.getForumConfig();
                return forumConfig.getArtistName();
            }
            return context.getString(R.string.artistName);
        }

        /**
         * Tries each source in turn: the cached file named by the artistIcon preference if it
         * decodes, then the forum config URL, then the forum icon resource id if it is positive,
         * and finally the fixed drawable string.
         */
        public final String getArtistIconUrl(Context context) {
            SysApplication application = SysApplication.instance;
            if (application.isOfficialApp()) {
                CharSequence cachedIcon = AppHelper.getPref(context, "artistIcon");
                // The stored file name is joined to cacheDir/officialApp, and the file is decoded
                // fully just to check that it is a readable image.
                if (cachedIcon.length() > 0) {
                    // images cached by the official app live below the cache directory
                    File directory = new File(context.getCacheDir(), "/officialApp");
                    if (BitmapFactory.decodeFile(new File(directory, AppHelper.getPref(context, "artistIcon")).getPath()) != null) {
                        return "file://" + new File(directory, AppHelper.getPref(context, "artistIcon")).getPath();
                    }
                }

                if (ForumConfigManager.INSTANCE.getForumConfig() != null) {
                    CharSequence artistIconUrl = ForumConfigManager.INSTANCE.getForumConfig().getArtistIconUrl();
                    if (artistIconUrl != null && artistIconUrl.length() != 0) {
                        // Caching starts under the same artistIcon key that the lookup above
                        // reads, and the remote URL is returned at once without waiting for the
                        // download.
                        this.cacheImage(context, ForumConfigManager.INSTANCE.getForumConfig().getArtistIconUrl(), "artistIcon");
                        return ForumConfigManager.INSTANCE.getForumConfig().getArtistIconUrl();
                    }
                }

                int iconResId = ForumConfigManager.INSTANCE.getForumIconResId();
                // A resource id of 0 or less counts as no icon.
                if (iconResId > 0) {
                    return "drawable://" + iconResId;
                }
            }
            // Non-official builds, and official ones where every step above found nothing, get
            // this fixed resource string.
            return "drawable://2131231265";
        }

        /**
         * In official builds the file cached under preferencesKey comes first. If the preference
         * is empty or the file does not decode, a non-empty imageUrl is downloaded through the
         * other overload; otherwise the fallback drawable is set. Non-official builds go straight
         * to the fallback.
         */
        public final void loadImage(Context context, View imageViewOrLayout, String preferencesKey, int drawableFallback, String imageUrl) {
            SysApplication application = SysApplication.instance;
            if (application.isOfficialApp()) {
                CharSequence cachedImage = AppHelper.getPref(context, preferencesKey);
                if (cachedImage.length() > 0) {
                    File directory = new File(context.getCacheDir(), "/officialApp");
                    if (BitmapFactory.decodeFile(new File(directory, AppHelper.getPref(context, preferencesKey)).getPath()) != null) {
                        // An ImageView gets the bitmap as its content; any other view gets the
                        // file as its background drawable.
                        if (imageViewOrLayout instanceof ImageView) {
                            ((ImageView) imageViewOrLayout).setImageBitmap(BitmapFactory.decodeFile(new File(directory, AppHelper.getPref(context, preferencesKey)).getPath()));
                        } else {
                            imageViewOrLayout.setBackground(Drawable.createFromPath(new File(directory, AppHelper.getPref(context, preferencesKey)).getPath()));
                        }
                    } else if (imageUrl == null || imageUrl.length() == 0) {
                        this.setDefaultImage(imageViewOrLayout, drawableFallback);
                    } else {
                        this.loadImage(context, imageViewOrLayout, imageUrl, preferencesKey, drawableFallback);
                    }
                } else if (imageUrl == null || imageUrl.length() == 0) {
                    this.setDefaultImage(imageViewOrLayout, drawableFallback);
                } else {
                    this.loadImage(context, imageViewOrLayout, imageUrl, preferencesKey, drawableFallback);
                }
            } else {
                this.setDefaultImage(imageViewOrLayout, drawableFallback);
            }

        }

        public final void cacheImage(Context context, String imageUrl, String preferencesKey) {
            // A null URL skips caching; otherwise the downloaded bitmap goes to a
            // CacheBitmapImageListener that is given the same preference key the lookups above
            // read.
            if (imageUrl != null) {
                ImageLoader.getInstance().loadImage(imageUrl, new CacheBitmapImageListener(context, imageUrl, preferencesKey));
            }
        }

        public final void setDefaultImage(View view, int drawableRes) {
            if (view instanceof ImageView) {
                ImageView imageView = (ImageView) view;
                imageView.setImageResource(drawableRes);
                // Only the sticker fallback is tinted with secondary_color, and because the filter
                // stays on the ImageView it also applies to anything shown there later.
                if (drawableRes == R.drawable.keyboard_sticker) {
                    Application application = SysApplication.instance;
                    imageView.setColorFilter(application.getResources().getColor(R.color.secondary_color));
                }
            } else {
                view.setBackgroundResource(drawableRes);
            }

        }
    }
}
