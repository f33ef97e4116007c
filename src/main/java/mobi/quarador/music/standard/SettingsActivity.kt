/*
 * Drives the settings screen. onCreate inflates the layout, wires the autoplay, notification,
 * account, official-app and restore-purchase controls, then registers with the default EventBus.
 * The avatar flow runs from a storage permission check to a crop activity (request code 1), then
 * through PhotoResultHandler on a background thread, to uploadAvatar, which starts a
 * FileUploadTask whose callback and progress drive the horizontal upload dialog. Login-success and
 * UploadHolder events on the main thread, and every onResume, redraw the profile header, login
 * text and music switch. isUploading, uploadTask, billingManager and both dialogs are shared state
 * that the companion object exposes to listener and callback classes.
 */
package mobi.quarador.music.standard

import android.Manifest
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.cardview.widget.CardView
import api.callback.LoginType2
import app.account.login.BillingManager
import app.account.login.LoginManager2
import app.account.login.BoostUtils
import app.account.upload.FileUploadTask
import app.account.upload.UploadHolder
import app.config.ForumConfigManager
import app.feed.SettingsSignInClickListener
import app.feed.SettingsClickListener as AvatarPickClickListener
import app.feed.ChangeIconClickListener
import app.feed.HeaderActivity
import app.feed.LoginCallback
import app.feed.LogoutConfirmListener
import app.feed.NotificationSwitchListener
import app.feed.PhotoResultHandler
import app.feed.RestorePurchaseClickListener
import app.feed.SettingsBackClickListener
import app.feed.SettingsCancelListener
import app.feed.SettingsIconClickListener
import app.feed.SettingsProgressRunnable
import app.feed.SettingsRefreshTask
import app.feed.SettingsResetListener
import app.feed.RefreshDialogListener
import app.feed.UploadFailedRunnable
import app.model.ActionRef
import app.model.ActionType
import app.session.AppHelper
import app.session.EventBuilder
import pub.devrel.easypermissions.EasyPermissions
import com.nostra13.universalimageloader.core.ImageLoader
import quarador.android.a541.R
import pub.devrel.easypermissions.AfterPermissionGranted
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import mobi.quarador.music.kristineelezaj.R.id
import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.util.account.AvatarCropActivity
import mobi.quarador.music.standard.util.extendobject.ButtonPlus
import mobi.quarador.music.standard.util.extendobject.TypefaceSwitch
import mobi.quarador.music.standard.util.extendobject.TypefaceTextView
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AutoPlayCheckListener
import unnamed.SettingsClickListener
import java.io.File
import java.util.Timer

class SettingsActivity : HeaderActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Reset to false by showFailResult and set from outside through setUploading; onActivityResult
     * reads it so that an image picked while an upload is running is not processed a second time.
     */
    var isUploading: Boolean = false // 正在上传
    /**
     * Holds the last task started by uploadAvatar, so onDestroy can cancel it. Nothing here clears
     * it when the task ends, so it may still point at a finished task.
     */
    internal var uploadTask: FileUploadTask? = null
    /**
     * Read and written only through the companion's getUserInfo and setUserInfo in this code.
     */
    internal var billingManager: BillingManager? = null

    /**
     * Both dialogs are lateinit and are assigned in onCreate via renderUploadDialog and
     * renderWaitDialog. Any method that touches them before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uploadDialog: ProgressDialog // 显示上传时的 进度条
    lateinit var waitDialog: ProgressDialog // 显示 获取用户信息时的 进度条

    /**
     * 申请 访问照片/文件权限
     */
    @AfterPermissionGranted(200)
    private fun checkWriteExternalStorage() {
        // Request code 200 matches @AfterPermissionGranted(200), so EasyPermissions calls this
        // method again once both permissions are granted, and that second call takes the first
        // branch.
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        // On success the crop activity opens in gallery mode with request code 1, the only code
        // onActivityResult handles.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            // Already have permission, do the thing
            startActivityForResult(Intent(this, AvatarCropActivity::class.java).putExtra("ACTION", "action-gallery"), 1)
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(pub.devrel.easypermissions.PermissionRequest.Builder(this, 200, *perms).build())
        }
    }

    /**
     * Dismisses only when the dialog is showing and the activity is not finishing. Called from
     * showFailResult and by other classes through callDismissUploadDialog.
     */
    fun dismissUploadDialog() {
        Logger.FOREST.debug("dismissUploadDialog")
        if (uploadDialog.isShowing && !isFinishing) {
            uploadDialog.dismiss()
        }
    }

    fun clearCachedLists() {
        // A null or empty uploads list skips the cancel; cancelAllUploads runs only when at least
        // one entry is present. The offline manager below follows the same rule.
        if (SysApplication.getInstance().playlistManager.uploads.value?.isNotEmpty() == true) {
            SysApplication.getInstance().playlistManager.cancelAllUploads()
        }

        if (SysApplication.getInstance().offlineManager.uploadsLiveData.value?.isNotEmpty() == true ) {
            SysApplication.getInstance().offlineManager.cancelAllUploads()
        }
    }


    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.FOREST.debug("onActivityResult")

        // Only request code 1 with RESULT_OK does anything. A cancelled picker or any other code
        // falls through silently.
        if (requestCode == 1) {   // 访问相册
            if (resultCode == RESULT_OK) {

                Logger.FOREST.debug("onActivityResult - isUploading = " + isUploading + "")
                // If an upload is already running, the picked image is dropped. Otherwise
                // PhotoResultHandler runs on a background thread with this activity as its
                // receiver; the cast fits it to the lambda type doAsync expects, and null means no
                // exception handler is passed.
                if (!isUploading) { // 若还未开始上传
                    // 对 Bitmap 处理 并上传至 S3 -----------------------------------------------------------------------------------------------
                    @Suppress("UNCHECKED_CAST")
                    doAsync(null,
                            PhotoResultHandler(this, data) as AnkoAsyncContext<SettingsActivity>.() -> Unit) // 耗时任务
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.FOREST.debug("onCreate")

        // The views are set up first and the two dialogs last. Every listener and event handler
        // that shows a dialog depends on both being built before it can fire.
        setContentView(R.layout.preference_activity)
        renderFrameView()
        renderAutoplaySetting()
        renderOaView()
        renderAccountView()
        renderNotificationView()
        renderUploadDialog()
        renderWaitDialog()

        val tobtn = findViewById<ButtonPlus>(id.btnRestoreBill)
        tobtn.setOnClickListener(RestorePurchaseClickListener(this))

        // The isRegistered check is needed because EventBus throws if the same subscriber
        // registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Neither back nor outside taps can close this dialog; only showWaitDialog(false) dismisses
     * it.
     */
    private fun renderWaitDialog() {
        Logger.FOREST.debug("initWaitDialog()")
        waitDialog = ProgressDialog(this)
        waitDialog.setMessage(resources.getString(R.string.loading_content))
        waitDialog.setCancelable(false)
        waitDialog.setCanceledOnTouchOutside(false)
    }

    private fun renderUploadDialog() {
        Logger.FOREST.debug("initUploadDialog()")
        uploadDialog = ProgressDialog(this)
        uploadDialog.setTitle(resources.getString(R.string.uploading))
        uploadDialog.setMessage(resources.getString(R.string.AvatarUploadingText))
        // A determinate horizontal bar, so runProgress can report percentages up to 100.
        uploadDialog.isIndeterminate = false
        uploadDialog.setProgressNumberFormat("")
        uploadDialog.setCancelable(false)
        uploadDialog.setCanceledOnTouchOutside(false)
        uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        // Because the dialog is not cancelable, this negative button is the user's only way out
        // during an upload; SettingsCancelListener receives the activity.
        uploadDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.AvatarUploadingCancel), SettingsCancelListener(this))
    }

    private fun renderNotificationView() {
        Logger.FOREST.debug("renderNotificationView()")
        val switchCompat = findViewById<TypefaceSwitch>(id.genericSettingsKey)
        Logger.FOREST.debug("switchAllNotification = " + SysApplication.switchAllNotification)
        // The stored value is applied before the listener is attached, so setting the initial
        // state does not fire the listener. The shared NotificationSwitchListener instance serves
        // this switch.
        switchCompat.isChecked = SysApplication.switchAllNotification
        switchCompat.setOnCheckedChangeListener(NotificationSwitchListener.instance)
    }

    private fun renderAccountView() {
        Logger.FOREST.debug("renderAccountView()")
        val tvSigInOut = findViewById<TypefaceTextView>(id.logInOutKey)
        // Both rows use unnamed.SettingsClickListener and are told apart by the first argument: 0
        // for the sign-in/out row, 1 for the hidden-posts row.
        tvSigInOut.setOnClickListener(SettingsClickListener(0, this))

        val showHiddenPostsKey = findViewById<TypefaceTextView>(id.showHiddenPostsKey)
        showHiddenPostsKey.setOnClickListener(SettingsClickListener(1, this))
    }

    private fun renderOaView() {
        // For non-official apps this returns at once, leaving cvOa with whatever visibility the
        // layout declares.
        if (!SysApplication.getInstance().isOfficialApp) {
            return
        }

        Logger.FOREST.debug("renderOaView() - isOa = " + SysApplication.getInstance().isOfficialApp)

        val forumIcon = ForumConfigManager.forumIconResId

        // The card shows when at least one feature applies: a forum icon resource id above zero,
        // or celebrity switching enabled in the app config.
        if (forumIcon > 0 || AppHelper.appConfig.officialApp.isSwitchCelebs) {

            val cardView = findViewById<CardView>(id.cvOa)
            cardView.visibility = View.VISIBLE

            // The icon-change row passes the forum id prefix and icon id to
            // SettingsIconClickListener, which can later reach showOaDialog through the companion.
            if (forumIcon > 0) {
                val tvIconChange = findViewById<TypefaceTextView>(id.tvOaIconChange)
                tvIconChange.visibility = View.VISIBLE
                val dataPath = ForumConfigManager.forumIdPrefix
                // 设置点击事件 ----------------------------------------------------------------------------------
                findViewById<TypefaceTextView>(id.tvOaIconChange).setOnClickListener(SettingsIconClickListener(
                        this,
                        dataPath,
                        forumIcon
                ))
            }

            if (AppHelper.appConfig.officialApp.isSwitchCelebs) {
                val tvArtistChange = findViewById<TypefaceTextView>(id.tvOaArtistChange)
                tvArtistChange.visibility = View.VISIBLE
                // 设置点击事件 ----------------------------------------------------------------------------------
                findViewById<TypefaceTextView>(id.tvOaArtistChange).setOnClickListener(SettingsBackClickListener(this))
            }

            // A 1dp top margin, converted to pixels, separates the two rows. It is applied only
            // when both rows are visible.
            if (forumIcon > 0 && AppHelper.appConfig.officialApp.isSwitchCelebs) {
                val layoutParams = findViewById<TypefaceTextView>(id.tvOaArtistChange).layoutParams as LinearLayout.LayoutParams
                layoutParams.topMargin = SysApplication.getInstance().dpToPx(1)
                findViewById<TypefaceTextView>(id.tvOaArtistChange).layoutParams = layoutParams
            }

        }
    }

    private fun renderFrameView() {
        Logger.FOREST.debug("renderFrameView()")
        SysApplication.getInstance().setBackgroundBitmap(findViewById<LinearLayout>(id.llSettings))
        setHeaderTitle(R.string.menu_settings)
    }

    private fun renderAutoplaySetting() {
        val autoplayMusicKey = findViewById<TypefaceSwitch>(id.autoplayMusicKey)
        Logger.FOREST.debug("switchPlayOnStart = " + SysApplication.switchMusicPlayOnStart)
        // The saved flag is set before the listener is attached, so the initial state does not
        // trigger AUTOPLAY_MUSIC. The video switch follows the same order.
        autoplayMusicKey.isChecked = SysApplication.switchMusicPlayOnStart
        autoplayMusicKey.setOnCheckedChangeListener(AutoPlayCheckListener.AUTOPLAY_MUSIC)

        val autoplayVideoKey = findViewById<TypefaceSwitch>(id.autoplayVideoKey)
        Logger.FOREST.debug("switchVideoPlayOnStart = " + SysApplication.switchVideoPlayOnStart)
        autoplayVideoKey.isChecked = SysApplication.switchVideoPlayOnStart
        autoplayVideoKey.setOnCheckedChangeListener(AutoPlayCheckListener.AUTOPLAY_VIDEO)
    }

    fun updateMusicPlayerSwitch() {
        // Premium users have the music-autoplay switch hidden with GONE; everyone else sees it.
        // This runs on resume and after login or upload events, so it tracks changes in premium
        // status.
        val isHideMusicPlayer = SysApplication.getInstance().isPremiumUser
        Logger.FOREST.debug("isHideMusicPlayer = $isHideMusicPlayer")

        val autoplayMusicKey = findViewById<TypefaceSwitch>(id.autoplayMusicKey)
        if (isHideMusicPlayer) {
            // hide the switch -----------------------------------------------------------------------------
            autoplayMusicKey.visibility = View.GONE
        } else {
            autoplayMusicKey.visibility = View.VISIBLE
        }
    }

    fun renderProfileView() {
        Logger.FOREST.debug("renderProfileView()")
        // The stored icon and nickname are shown only when the icon URL is non-empty and the user
        // is logged in. In every other case a drawable placeholder loads and the name is blanked.
        if (!TextUtils.isEmpty(SysApplication.getInstance().myIcon) && SysApplication.isLoggedIn) {
            ImageLoader.getInstance().displayImage(SysApplication.getInstance().myIcon,
                    findViewById<ImageView>(id.ivAvatar),
                    SysApplication.getInstance().avatarOptions)
            findViewById<TypefaceTextView>(id.tvUserName).text = SysApplication.getInstance().myNickName
        } else {
            ImageLoader.getInstance().displayImage("drawable://2131230950",
                    findViewById<ImageView>(id.ivAvatar),
                    SysApplication.getInstance().avatarOptions)
            findViewById<TypefaceTextView>(id.tvUserName).text = ""
        }

        // Applies 33 on every side of the avatar through BoostUtils. The edit icon below gets the
        // same value.
        BoostUtils.setViewPadding(findViewById<ImageView>(id.ivAvatar), 33, 33, 33, 33, this)

        // 只有手机号/短信登录的用户可以修改头像
        val loginType = LoginManager2.INSTANCE.getLastLoginType()
        // Only the phone and SMS login types allow avatar editing; every other type, including
        // none, gives false.
        val canEditAvatar = loginType == LoginType2.TYPE_PHONE || loginType == LoginType2.TYPE_SMS

        // The avatar's click listener gets the flag, so it can behave differently for users who
        // may not edit.
        findViewById<ImageView>(id.ivAvatar).setOnClickListener(SettingsSignInClickListener(this, canEditAvatar))

        // The edit icon shows only for a logged-in user who may edit. Its listener is
        // app.feed.SettingsClickListener under the AvatarPickClickListener alias, which is a
        // different class from the unnamed.SettingsClickListener used for the account rows.
        if (SysApplication.isLoggedIn && canEditAvatar) {
            val ivEditIcon = findViewById<ImageView>(id.ivEditIcon)
            ivEditIcon.visibility = View.VISIBLE
            BoostUtils.setViewPadding(findViewById<ImageView>(id.ivEditIcon), 33, 33, 33, 33, this)
            findViewById<ImageView>(id.ivEditIcon).setOnClickListener(AvatarPickClickListener(this))
        } else {
            val ivEditIcon = findViewById<ImageView>(id.ivEditIcon)
            ivEditIcon.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        // Cancels with interruption allowed. The EventBus unregister comes before super.onDestroy
        // so no event reaches a destroyed activity.
        if (uploadTask != null) {
            uploadTask!!.cancel(true)
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        super.onDestroy()
    }

    ////////////object-methods//////////////////////////////////////////////////////////////////////////////////////

    fun updateLoginText() {
        Logger.FOREST.debug("updateLoginText()")
        val loginKey = findViewById<TypefaceTextView>(id.logInOutKey)
        // The row reads logout when logged in and login otherwise. onResume and the login-success
        // event refresh it.
        loginKey.text = if (SysApplication.isLoggedIn) {
            getString(R.string.menu_logout)
        } else {
            getString(R.string.menu_login)
        }
    }

    fun showConfirmDialog(message: Int) {
        Logger.FOREST.debug("dialog(message = $message)")

        // The message id is both the dialog text and the key that picks its buttons. Any id other
        // than the four below gives a dialog with only the message and no buttons.
        val builder = AlertDialog.Builder(this)
                .setMessage(message)
        when (message) {
            R.string.SettingsShowHiddenPostsDB -> {
                builder.setNegativeButton(R.string.cancel, null)
                builder.setPositiveButton(R.string.ok, RefreshDialogListener.INSTANCE)
            }

            R.string.logout_confirm -> {
                builder.setNegativeButton(R.string.cancel, null)
                builder.setPositiveButton(R.string.ok, LogoutConfirmListener(this))
            }

            // The restore-purchase notice gets a title and a single OK button that does nothing
            // beyond closing.
            R.string.restore_purchase_alert_content -> {
                builder.setTitle(R.string.restore_purchase_alert_title)
                builder.setPositiveButton(R.string.ok, null)
            }

            R.string.OABackToSelectDBText -> {
                builder.setTitle(R.string.OABackToSelectDBHeader)
                builder.setNegativeButton(R.string.cancel, null)
                builder.setPositiveButton(R.string.ok, SettingsResetListener(this))
            }
        }

        val dialog = builder.create()
        // Shown through BoostUtils.showDialogSafely rather than show(), like the wait dialog.
        BoostUtils.showDialogSafely(dialog)
    }

    fun runProgress(progress: Int) {
        Logger.FOREST.debug("runProgress(progress = $progress)")
        // Callers may be on any thread. runOnUiThread runs at once on the UI thread or posts
        // otherwise, so SettingsProgressRunnable always touches the dialog on the main thread. For
        // example, the UploadHolder event passes 100.
        runOnUiThread(SettingsProgressRunnable(this, progress))
    }

    fun showOaDialog(@DrawableRes titleRes: Int,
                     @DrawableRes messageRes: Int, dataPath: String, sourceActivity: String, targetActivity: String) {
        // forumConfig may be null, in which case artistName reaches showIconChangeDialog as null.
        // The confirm click goes to ChangeIconClickListener with the path and both activity names.
        val forumConfig = ForumConfigManager.forumConfig

        BoostUtils.showIconChangeDialog(this,
                forumConfig?.artistName,
                titleRes,
                messageRes,
                null,
                ChangeIconClickListener(this, dataPath, sourceActivity, targetActivity)
                )
    }

    fun uploadAvatar(bitmapFile: File, filename: String?) {
        // A null or empty filename or a missing file returns without starting anything, and
        // uploadTask keeps its earlier value.
        if (TextUtils.isEmpty(filename) || !bitmapFile.exists()) {
            Logger.FOREST.debug("uploadAvatarToS3 - return")
            return
        }

        Logger.FOREST.debug("uploadAvatarToS3")

        //通过AsyncTask调用接口上传文件
        val fileUploadTask = FileUploadTask(bitmapFile, filename, LoginCallback(this, filename))
        // The task runs as an AsyncTask and reports through LoginCallback, which also gets the
        // filename. It is stored right after execute so onDestroy can cancel it.
        fileUploadTask.execute()

        uploadTask = fileUploadTask
    }

    fun showFailResult(failCauseMessage: String) {
        Logger.FOREST.debug("showFailResult(failCauseMessage = $failCauseMessage)")
        // Clearing the flag lets the next picked image start a new upload.
        isUploading = false

        dismissUploadDialog()

        // The failure message is posted to the main looper, so UploadFailedRunnable runs on the UI
        // thread even when the failure is reported from elsewhere.
        val handler = Handler(Looper.getMainLooper())
        handler.post(UploadFailedRunnable(this, failCauseMessage))
    }

    fun showWaitDialog(show: Boolean) {
        Logger.FOREST.debug("showWaitDialog(show = $show)")
        // Does nothing while the activity is finishing. Showing goes through showDialogSafely;
        // hiding calls dismiss directly.
        if (isFinishing) {
            return
        }

        if (show) {
            BoostUtils.showDialogSafely(waitDialog)
        } else {
            waitDialog.dismiss()
        }
    }

    ////////////object-methods//////////////////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ActionRef) {
        // Only loginSuccess is acted on; any other action in an ActionRef is ignored.
        if (event.action == ActionType.loginSuccess) {
            renderProfileView()
            updateMusicPlayerSwitch()
            updateLoginText()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UploadHolder) {
        Logger.FOREST.debug("SelfDataChangedEvent")
        // ----------------------------------------------------------
        renderProfileView()
        // After an upload result the header and switch are redrawn, the bar jumps to 100, and
        // after 2000 ms SettingsRefreshTask runs on the thread of a new Timer created for each
        // event.
        updateMusicPlayerSwitch()

        // 显示 执行结果 ----------------------------------------------------------------------------------------------
        runProgress(100)

        // 重置 状态 执行后面的插页判定 ----------------------------------------------------------------------------------------------
        Timer().schedule(SettingsRefreshTask(this), 2000)
    }

    override fun onResume() {
        super.onResume()
        Logger.FOREST.debug("onResume")

        // Redrawing on every resume keeps the screen in step with login or premium changes made in
        // other activities.
        renderProfileView()
        updateLoginText()
        updateMusicPlayerSwitch()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Forwarding to EasyPermissions lets it call onPermissionsGranted or onPermissionsDenied
        // and re-run the @AfterPermissionGranted(200) method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Only request code 100 logs the SettingPermissionGrant event, with state false; any other
        // code is ignored.
        if (requestCode == 100) {
            // 埋点 -----------------------------------------------------------------------------------------------------------
            val amplitude = SysApplication.getInstance().amplitude
            val properties = EventBuilder()
            properties.withParam("state", false)
            amplitude.logEvent("SettingPermissionGrant", properties)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /** Static access to the screen's steps and state for its listener and callback classes. */
    companion object {
        @JvmStatic fun callCheckWriteExternalStorage(activity: SettingsActivity) = activity.checkWriteExternalStorage()
        @JvmStatic fun callClearCachedLists(activity: SettingsActivity) = activity.clearCachedLists()
        @JvmStatic fun callDismissUploadDialog(activity: SettingsActivity) = activity.dismissUploadDialog()
        @JvmStatic fun callRenderAutoplaySetting(activity: SettingsActivity) = activity.renderAutoplaySetting()
        @JvmStatic fun callRenderProfileView(activity: SettingsActivity) = activity.renderProfileView()
        @JvmStatic fun callRunProgress(activity: SettingsActivity, progress: Int) = activity.runProgress(progress)
        /**
         * callShowDialog and showConfirmDialog both forward to the same instance method.
         */
        @JvmStatic fun callShowDialog(activity: SettingsActivity, message: Int) = activity.showConfirmDialog(message)
        @JvmStatic fun showConfirmDialog(activity: SettingsActivity, message: Int) = activity.showConfirmDialog(message)
        @JvmStatic fun callShowFailResult(activity: SettingsActivity, message: String) = activity.showFailResult(message)
        @JvmStatic fun callShowOaDialog(activity: SettingsActivity, titleRes: Int, messageRes: Int, dataPath: String,
                                        sourceActivity: String, targetActivity: String) =
                activity.showOaDialog(titleRes, messageRes, dataPath, sourceActivity, targetActivity)
        @JvmStatic fun callShowWaitDialog(activity: SettingsActivity, show: Boolean) = activity.showWaitDialog(show)
        @JvmStatic fun callUploadAvatar(activity: SettingsActivity, file: File, filename: String?) = activity.uploadAvatar(file, filename)
        @JvmStatic fun getUploadDialog(activity: SettingsActivity): ProgressDialog = activity.uploadDialog
        @JvmStatic fun getUploadTask(activity: SettingsActivity): FileUploadTask? = activity.uploadTask
        /**
         * Despite the name, this pair reads and writes billingManager.
         */
        @JvmStatic fun getUserInfo(activity: SettingsActivity): BillingManager? = activity.billingManager
        @JvmStatic fun setUserInfo(activity: SettingsActivity, manager: BillingManager?) { activity.billingManager = manager }
        /**
         * Lets the upload pipeline mark the start or end of an upload. onActivityResult checks
         * this flag before handling a picked image.
         */
        @JvmStatic fun setUploading(activity: SettingsActivity, uploading: Boolean) { activity.isUploading = uploading }
    }
}
