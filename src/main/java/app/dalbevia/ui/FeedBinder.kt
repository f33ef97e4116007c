/*
 * Binds feed post data onto Android views: the artist's message in original or translated form,
 * the super-star header row, the newest comments, the video and main-image areas, and the viewer's
 * own star count. FeedBinder holds no state of its own; every method reads global state from
 * SysApplication (current user id, free-user flag, own icon, the play-on-start switch) or
 * AppHelper config. bindTranslationButton runs bindTranslation, which in turn uses
 * bindArtistMessage and showTranslateProgress, and then attaches a click listener; bindVideo calls
 * resizeView, and bindMyStar calls setStarCount. Avatars and stickers load through ImageLoader,
 * while the thumbnail and main image load through Fresco controllers with their own listeners.
 */
package app.dalbevia.ui

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout

import com.widget.zoom.LikeAnimation
import com.nostra13.universalimageloader.core.ImageLoader
import app.session.AppHelper

import quarador.android.a541.R

import model.feed.FeedPostBean
import model.feed.SuperStarBean
import app.official.download.OfficialAppImages
import app.account.login.BlurPostprocessor
import app.account.login.BoostUtils
import app.account.login.ThemeColorUtils
import app.fan.mention.InputHelper

import io.swagger.client.feed.model.FeedComment
import io.swagger.client.feed.model.FeedStarUser

import mobi.quarador.music.standard.application.SysApplication

import app.log.Logger

/**
 * Helpers for binding data to the post views, and translation handler.
 *
 */
object FeedBinder {
    /**
     * Set the artist message data to the text view. Will be convert to translate text if translation is on
     */
    fun bindTranslation(notzzBean: FeedPostBean, translateTextView: TextView, pbTranslate: ProgressBar, tvAuthorName: TextView, tvArticle: TextView) {
        // The toggle picks which text is shown: when translationToggle is true the translated
        // message is bound, otherwise the original.
        val message: String = if (notzzBean.context.translationToggle) notzzBean.context.translatedMessage else notzzBean.context.message
        bindArtistMessage(message, notzzBean.context.macroArguments, notzzBean.subscriberOnly, notzzBean.pinned, tvAuthorName, tvArticle)
        // Binding always ends the loading state, so the button text is visible again and the
        // progress bar is gone.
        showTranslateProgress(false, translateTextView, pbTranslate)
        // The label offers the opposite of what is shown: translated text gets the "original"
        // label, original text gets the "translation" label.
        translateTextView.text = if (notzzBean.context.translationToggle) SysApplication.getAppContext().getString(R.string.OriginalTap) else SysApplication.getAppContext().getString(R.string.TranslationTap)
    }

    /**
     * bind for Super Star header info
     * Set icon and numbers of stars
     * Set the super star tag accordingly
     */
    fun bindFanStar(fanIconView: ImageView, subIconView: ImageView, fanStarCountView: TextView, starView: ImageView, fan: TextView, index: Int, superStarBean: SuperStarBean) {
        var url = superStarBean.userIcon
        // For the signed-in user's own entry the locally held icon is shown instead of the bean's
        // userIcon, so the header matches the viewer's current avatar.
        ImageLoader.getInstance().displayImage(if (superStarBean.userId == SysApplication.userId) SysApplication.getInstance().myIcon else url, fanIconView, SysApplication.getInstance().avatarOptions)
        // When the config hides other fans' numbers, neither the count text nor the star icon and
        // tint are set by this method.
        if (!AppHelper.appConfig.feed.isHideOtherFansSuperstarNumber) {
            fanStarCountView.text = BoostUtils.formatCount(superStarBean.starCount)
            starView.setImageResource(R.drawable.post_boost)

            ThemeColorUtils.setImageTint(starView, R.color.main_color)
        }
        // The rank label is looked up by resource name built from the zero-based index, e.g. index
        // 0 resolves the string named "fan_1" in the app's package.
        fan.setText(SysApplication.getAppContext().getResources()
                .getIdentifier("fan_" + (index + 1),
                        "string", SysApplication.getInstance().appPackageName))

        // The premium badge shows only when canAccessPremium accepts this fan's superFan flag and
        // user id.
        subIconView.visibility = if (BoostUtils.canAccessPremium(superStarBean.superFan, superStarBean.userId)) View.VISIBLE else View.GONE
    }

    /**
     *
     * Set up the comments for this post
     *
     * Bind for Comments
     *
     * Only the last 3 are shown
     */
    fun bindComments(list: MutableList<FeedComment>?, commentCount: Int, linearComment: LinearLayout, tvCommentCount: TextView, context: Context) {
        //Set the count
        tvCommentCount.setText(if (commentCount < 0) "0" else java.lang.String.valueOf(commentCount))
        // Assigned only inside the non-null branch; a null list leaves the container empty apart
        // from the count set above.
        val size: Int
        // Clear old rows
        linearComment.removeAllViews()
        //Bind comments if any
        if (list != null) {
            //Clean the list from dummy comments
            if (list.size > 0 && list.get(0).commentId == 0L) {
                // Only the first element is checked, and the removal changes the caller's list in
                // place.
                list.removeAt(0)
            }
            size = list.size
            // Walks i from 2 down to 0 so rows are added oldest first among the last three; e.g.
            // size 5 adds indices 2, 3, 4, and size 2 skips i = 2 and adds 0, 1.
            for (i in 2 downTo 0) if (size > i) {
                val cmt_i: FeedComment = list[size - (i + 1)]
                // Comments without an author are skipped, so fewer than three rows can appear.
                if (cmt_i.author != null) {
                    val v: View = LayoutInflater.from(context).inflate(R.layout.feed_item_comments, null)
                    linearComment.addView(v)
                    val text: TextView = v.findViewById(R.id.notzz_comment)!!
                    val iv_icon: ImageView = v.findViewById(R.id.notzz_comment_torbetro)!!
                    val AUTHOR: FeedStarUser = cmt_i.author
                    val authorId = AUTHOR.userId
                    // If the user is in the blackList, then dont show their comment
                    if (SysApplication.getInstance().getPlayerManager().getHiddenFanIds().contains(authorId)) {
                        iv_icon.visibility = View.GONE
                        // A hidden author's row keeps their display name but replaces the comment
                        // body with a fixed symbol and no sticker.
                        text.text = BoostUtils.buildStyledMessage(AUTHOR.displayName, "\uD83D\uDEAB")
                        text.visibility = View.VISIBLE
                    } else {
                        //Determine if the comment has a sticker or not
                        val macroArguments = cmt_i.context?.macroArguments
                        var torbetro = ""
                        // Every macro argument is scanned; an entry whose type is STICKER supplies
                        // the sticker value, and if several match the last one wins.
                        if (macroArguments != null) for ((_, value) in macroArguments) {
                            // Each argument value is expected to be a map; a value of another type
                            // makes this cast throw.
                            val m = value as Map<*, *>
                            if (m["type"].toString() == "STICKER") {
                                torbetro = m["value"].toString()
                            }
                        }
                        // Build the display name
                        val name = BoostUtils.resolveDisplayName(AUTHOR.artist, authorId, AUTHOR.displayName)
                        // A sticker comment shows the image and only the author's name as text, so
                        // any message text is not shown.
                        if (BoostUtils.isImageResource(torbetro)) {
                            // show sticker
                            iv_icon.visibility = View.VISIBLE
                            ImageLoader.getInstance().displayImage(BoostUtils.resolveTorbetroPath(torbetro), iv_icon, SysApplication.getInstance().imageOptions)
                            text.text = BoostUtils.buildStyledMessage(name, null)
                        } else {
                            // If not sticker just show text
                            iv_icon.visibility = View.GONE
                            // A missing comment context falls back to an empty message, leaving
                            // just the styled name.
                            text.text = InputHelper.getInstance().buildMessage(name, if (cmt_i.context != null) cmt_i.context.message else "", macroArguments, null)
                        }
                    }
                }
            }
        }
    }

    /**
     * Set the settings for thumbnail, blurred image and also the video url
     */
    fun bindVideo(notzzBean: FeedPostBean, context: Context, videoThumbnailUrl: String, videoLayout: AspectRatioFrameLayout, videoThumbnail: SimpleDraweeView, videoProgressBar: ProgressBar, mainVideoLayout: View, callback: LikeAnimation?) {
        // Below Lollipop a separate blur drawable is used; if setting either drawable throws, the
        // catch falls back to a plain color.
        try {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                mainVideoLayout.findViewById<View>(R.id.blur_video)!!.setBackgroundResource(R.drawable.feed_blur_view_sdk19)
            } else {
                mainVideoLayout.findViewById<View>(R.id.blur_video)!!.setBackgroundResource(R.drawable.feed_blur_view)
            }
        } catch (e: Exception) {
            mainVideoLayout.findViewById<View>(R.id.blur_video)!!.setBackgroundColor(ContextCompat.getColor(context, R.color.color_blur_square))
        }
        // Set the blur information
        mainVideoLayout.findViewById<View>(R.id.blur_video)!!.visibility = if (notzzBean.subscriberOnly && SysApplication.getInstance().isFreeUser) View.VISIBLE else View.GONE
        // Settings for thumbnail
        if (notzzBean.previewWidth != 0 && notzzBean.previewHeight != 0) {
            // Resizing is skipped when either preview dimension is zero, since no aspect ratio can
            // be taken from it.
            resizeView(videoThumbnail, notzzBean.previewWidth, notzzBean.previewHeight)
        }
        // The player layout is only shown when the video plays on start
        if (!BoostUtils.isAkamaiLiveStream(notzzBean.videoUrl) && SysApplication.switchVideoPlayOnStart) {
            // Live streams recognised by isAkamaiLiveStream never show the inline player here,
            // even with play-on-start on.
            videoLayout.visibility = View.VISIBLE
        } else {
            videoLayout.visibility = View.GONE
        }
        // The play button appears only when play-on-start is off and the post is not locked for
        // this user, i.e. not subscriber-only or the user is not free.
        mainVideoLayout.findViewById<View>(R.id.ivVideoPlay)!!.visibility = if (!SysApplication.switchVideoPlayOnStart && (!notzzBean.subscriberOnly || SysApplication.getInstance().isFreeUser == false)) View.VISIBLE else View.GONE
        // With an empty thumbnail URL the thumbnail view and progress bar are left as they were.
        if (!android.text.TextUtils.isEmpty(videoThumbnailUrl)) {
            Logger.FOREST.verbose("showVideoThumbnail - url: " + videoThumbnailUrl + ", id: " + notzzBean.postId)
            videoThumbnail.visibility = View.VISIBLE
            videoProgressBar.visibility = View.VISIBLE
            // The listener gets the progress bar, thumbnail and callback, so load results are
            // handled there rather than in this method.
            val controllerListener = VideoThumbnailListener(videoProgressBar, videoThumbnail, callback)
            try {
                val imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(videoThumbnailUrl))
                        .setProgressiveRenderingEnabled(true)
                        .build()
                val controller = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setControllerListener(controllerListener)
                        .setAutoPlayAnimations(true)
                        .build()
                videoThumbnail.controller = controller
            } catch (e: java.lang.Exception) {
                // Failures building the request are logged and not rethrown, so binding of the
                // rest of the post continues.
                Logger.FOREST.error("showVideoThumbnail Exception:$e")
            }
        }
    }

    /**
     * Binding for own User subscription info
     */
    fun bindMyStar(MyStarCount: Int, ivMyAvatar: ImageView, ivMyBadge: ImageView, tvMyStar: TextView, ivStar: ImageView) {
        val personImageUrl: String = SysApplication.getInstance().myIcon
        ImageLoader.getInstance().displayImage(personImageUrl, ivMyAvatar, SysApplication.getInstance().avatarOptions)
        ivMyBadge.visibility = if (SysApplication.getInstance().isSuperFan) View.VISIBLE else View.GONE
        // Negative counts are clamped to zero before display.
        setStarCount(if (MyStarCount < 0) 0 else MyStarCount, tvMyStar, ivStar)
    }

    /**
     * Resize view based on the previewWidth, and previewHeight from post
     *
     * Landscape previews get a fixed height, other previews get the screen width as height
     */
    fun resizeView(view: SimpleDraweeView, previewWidth: Int, previewHeight: Int) {
        // Only the height is changed; the width in the existing layout params is kept.
        val layoutParams = view.layoutParams
        val layoutWidth = layoutParams.width
        val layoutHeight = layoutParams.height
        // resize view only when ratio is different between preview size and view size
        val layoutRatio = layoutWidth.toFloat() / layoutHeight
        val thumbnailRatio = previewWidth.toFloat() / previewHeight
        // Width or height of MATCH_PARENT (-1) or WRAP_CONTENT (-2) always forces a resize; e.g. a
        // 1920x1080 preview in a 1080x600 view gives ratios 1.78 and 1.8, so it resizes.
        if (layoutRatio != thumbnailRatio || layoutWidth <= 0 || layoutHeight <= 0) {
            if (previewWidth > previewHeight) {
                // Landscape previews get a fixed 200dp height; square and portrait previews get a
                // square box as tall as the screen is wide.
                layoutParams.height = SysApplication.getInstance().dpToPx(200)
            } else {
                layoutParams.height = SysApplication.getInstance().screenWidth
                val parent: ViewParent? = view.parent
                if (parent != null && parent is View) {
                    val blur: View? = (parent as View).findViewById(R.id.blur_video)
                    if (blur != null) {
                        // The blur overlay gets the same LayoutParams object as the thumbnail, so
                        // both stay the same size.
                        blur.layoutParams = layoutParams
                    }
                }
            }
            // Reassigning the params makes the view request a new layout with the new height.
            view.layoutParams = layoutParams
        }
    }

    /**
     * Loads the post's main photo through Fresco into the notzz_image view and shows the lock
     * overlay when needed; an empty URL leaves the view unchanged.
     */
    fun setMainImage(photoURL: String, notzzBean: FeedPostBean, mainImageLayout: View, builder: LikeAnimation) {
        if (!android.text.TextUtils.isEmpty(photoURL)) {
            // Subscriber-only images are locked and blurred for free users
            var isFreeUser: Boolean = notzzBean.subscriberOnly && SysApplication.getInstance().isFreeUser

            val mainImageListener = MainImageListener(mainImageLayout, notzzBean, builder)
            try {
                Logger.FOREST.debug("photoURL: $photoURL")
                val photoUri: Uri = Uri.parse(photoURL)
                // The lock overlay follows the same rule as the postprocessor flag, so the locked
                // look and the image processing stay in step.
                if (isFreeUser) {
                    mainImageLayout.findViewById<View>(R.id.feed_lock_layout)!!.visibility = View.VISIBLE
                } else {
                    mainImageLayout.findViewById<View>(R.id.feed_lock_layout)!!.visibility = View.GONE
                }
                val imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(photoUri)
                        .setProgressiveRenderingEnabled(true)
                        .setPostprocessor(BlurPostprocessor(isFreeUser, photoURL))
                        .build()

                val controllerBuilder = com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .setOldController((mainImageLayout.findViewById<View>(R.id.notzz_image) as SimpleDraweeView).controller)
                        .setControllerListener(mainImageListener).setTapToRetryEnabled(true)
                        .setAutoPlayAnimations(true)
                val controller = controllerBuilder.build()
                (mainImageLayout.findViewById<View>(R.id.notzz_image) as SimpleDraweeView).controller = controller
            } catch (e: java.lang.ClassCastException) {
                // Only a ClassCastException, raised when notzz_image is not a SimpleDraweeView, is
                // caught; other exceptions propagate.
                Logger.FOREST.error("setMainImage ClassCastException e = $e")
            }
        }
    }

    /**
     * Set the star count
     */
    fun setStarCount(count: Int, tvMyStar: TextView, ivStar: ImageView) {
        tvMyStar.text = BoostUtils.formatCount(count)
        // The selected state drives the icon: any count above zero selects it, zero leaves it
        // unselected.
        ivStar.isSelected = count > 0
    }

    /**
     * Bind translation button
     */
    fun bindTranslationButton(notzzBean: FeedPostBean, translateTextView: TextView, pbTranslate: ProgressBar, tvAuthorName: TextView, tvArticle: TextView) {
        // The current state is rendered first, then a fresh listener replaces any earlier one, so
        // a recycled view never keeps another post's handler.
        bindTranslation(notzzBean, translateTextView, pbTranslate, tvAuthorName, tvArticle)
        val translator = SysApplication.getInstance().languageManager
        translateTextView.setOnClickListener(TranslateClickListener(notzzBean, translateTextView, pbTranslate, translator, tvAuthorName, tvArticle))
    }

    /**
     * While loading, the button text is INVISIBLE so it keeps its space and the row does not
     * shift; when done the progress bar is GONE.
     */
    fun showTranslateProgress(show: Boolean, translateTextView: TextView, pbTranslate: ProgressBar) {
        if (show) {
            pbTranslate.visibility = View.VISIBLE
            translateTextView.visibility = View.INVISIBLE
        } else {
            pbTranslate.visibility = View.GONE
            translateTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Set the Artistic name
     *
     * Parse the message
     *
     * Attach the super star flag
     *
     * Attach the pin flag
     */
    fun bindArtistMessage(artistMsg: String, macroArguments: Map<String, Any>, super_star: Boolean, pinned: Boolean, tvAuthorName: TextView, tvArticle: TextView) {
        var artistName = OfficialAppImages.instance.getArtistName(SysApplication.getAppContext())
        // The author view always gets the plain artist name; only the name inside the message
        // carries the super-article suffix.
        tvAuthorName.text = artistName
        if (super_star) {
            artistName = artistName + " " + SysApplication.getAppContext().getString(R.string.FeedSuperArticlePrefix)
        }
        // A pinned post gets a pin mark before its message, and an empty message then becomes just
        // the mark; unpinned posts pass the message through as is.
        tvArticle.text = InputHelper.getInstance().buildMessage(artistName, if (
                pinned) "\uD83D\uDCCC" + (if (android.text.TextUtils.isEmpty(artistMsg)) "" else artistMsg)
        else artistMsg, macroArguments, null)
    }
}
