/*
 * Uploads feed posts as a started Android service, choosing the path by attachment type. Emoji
 * posts go straight to sendToLink, while photo and video posts first request an upload resource.
 * Videos also get a JSON body built by uploadVideoFile and can be posted as a form to
 * "/feed/video" by postVideoFeed. onStartCommand creates or reloads the shared UploadData, marks
 * it PROCESS at progress 3, tracks "CreationPostStatus" and starts a task on a new thread. Each
 * step returns early once the status is CANCEL, and state changes are saved through
 * playlistManager. handleSuccess and handleFailure set the final state.
 */
package mobi.quarador.music.standard.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import android.widget.Toast

import app.advertising.StringUtils
import app.session.AppHelper
import app.session.EventBuilder
import app.session.UploadStatus

import api.callback.ApiManager
import app.model.ActionRequest
import app.model.ActionType
import app.feed.upload.ClearFeedUploadTask
import app.feed.upload.FeedUploadPresignCallback
import app.feed.upload.FeedUploadRequestListener
import app.feed.upload.FeedUploadRetryTask
import app.feed.upload.FeedUploadTask
import app.feed.upload.ImageUploadListener
import app.feed.upload.VideoUploadCallback
import app.feed.upload.VideoUploadListener
import app.fan.upload.UploadData
import app.fan.upload.UploadData.PostCreationStatus
import app.fan.upload.UploadData.UploadPostDetail
import app.account.login.AccountHelper
import app.fan.mention.InputHelper
import app.feed.task.AttachmentType
import app.feed.task.FeedPostUploadTask
import app.feed.task.FileUploadTask

import quarador.android.a541.R

import io.swagger.client.multimedia.model.ResourceUploadingRequest.ResourceAssociationTypeEnum
import io.swagger.client.multimedia.model.ResourceUploadingRequest.ResourceTypeEnum

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URI
import java.net.URISyntaxException
import java.net.URLEncoder

import okhttp3.FormBody
import okhttp3.Request

import org.greenrobot.eventbus.EventBus

import mobi.quarador.music.standard.application.SysApplication

import app.log.Logger

import org.json.JSONObject

class FeedUploadService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        TODO("not implemented")
    }

    /**
     * Same locking rule as a plain progress write, plus: above 90 during PROCESS cancelling is
     * disabled (95 locks, 90 does not). Cancelled uploads are not written back to playlistManager.
     */
    fun updateProgress(uploadData: UploadData, progress: Int) {
        uploadData.progress = progress
        if (progress > 90 && uploadData.postCreationStatus == PostCreationStatus.PROCESS) {
            uploadData.canCancel = false
        }
        // prevent cancel done but progress update later
        if (uploadData.postCreationStatus != PostCreationStatus.CANCEL) {
            val simpleApplication = SysApplication.getInstance()
            val playerManager = simpleApplication.playlistManager
            playerManager.updateUpload(uploadData)
        }
    }

    /**
     * Hands the link to FeedPostUploadTask as its execute argument, with a listener holding this
     * service and the data. An empty link fails with tracking.
     */
    fun sendToLink(serverUploadLink: String, uploadData: UploadData) {
        if (uploadData.postCreationStatus == PostCreationStatus.CANCEL) {
            return
        }
        Logger.FOREST.debug("serverUploadLink = $serverUploadLink")
        if (TextUtils.isEmpty(serverUploadLink)) {
            handleFailure(uploadData, true)
            return
        }
        val task = FeedPostUploadTask(uploadData, FeedUploadRequestListener(this, uploadData))
        task.execute(serverUploadLink)
    }

    /**
     * Routes by post type. Any type other than EMOJIS, PHOTO or VIDEO fails at once with tracking.
     */
    fun uploadByType(uploadData: UploadData) {
        val type = uploadData.postDetail.postType
        when (type) {
            AttachmentType.EMOJIS -> {
                // Emoji posts upload no file. Progress jumps to 95, which also blocks cancelling,
                // and the torbetro name is passed as the link.
                updateProgress(uploadData, 95)
                sendToLink(uploadData.postDetail.torbetroName, uploadData)
            }

            AttachmentType.PHOTO, AttachmentType.VIDEO -> {
                val postType1 = uploadData.postDetail.postType
                // Requests a FEED-associated resource of the matching kind. The presign callback
                // also receives the post type read here.
                ApiManager.instance.uploadResource(ResourceAssociationTypeEnum.FEED, if (postType1 === AttachmentType.PHOTO) ResourceTypeEnum.PHOTO else ResourceTypeEnum.VIDEO, FeedUploadPresignCallback(this, uploadData, postType1))
            }

            else -> handleFailure(uploadData, true)
        }
    }

    /**
     * Records the start time and the file size in whole kilobytes for the listener; for example,
     * 1,500,000 bytes gives 1464.
     */
    fun uploadImage(uploadUrl: String, uploadData: UploadData) {
        if (uploadData.postCreationStatus == PostCreationStatus.CANCEL) {
            return
        }
        Logger.FOREST.debug("doUploadImage - uploadUrl: $uploadUrl")
        if (TextUtils.isEmpty(uploadUrl)) {
            handleFailure(uploadData, true)
            return
        }

        val file = File(uploadData.postDetail.mediaPath)
        val startTime = System.currentTimeMillis()
        val fileSize = file.length() / 1024
        val task = FileUploadTask(file, uploadUrl, ImageUploadListener(this, uploadData, startTime, fileSize, uploadUrl))
        task.execute()
    }

    /**
     * Builds {"type":1,"metadata":{"res_format":"mp4","res_link":"<url>"}} and passes it to the
     * upload listener. The format is always "mp4", whatever the file's extension.
     */
    fun uploadVideoFile(uploadUrl: String, uploadData: UploadData) {
        if (uploadData.postCreationStatus == PostCreationStatus.CANCEL) {
            return
        }
        Logger.FOREST.debug("uploadVideoData - uploadUrl: $uploadUrl")
        if (TextUtils.isEmpty(uploadUrl)) {
            handleFailure(uploadData, true)
            return
        }
        var output = ""
        try {
            val metadata = JSONObject()
            metadata.put("res_format", "mp4")
            metadata.put("res_link", uploadUrl)

            val jsonBody = JSONObject()
            jsonBody.put("type", 1)
            jsonBody.put("metadata", metadata)
            output = jsonBody.toString()
        } catch (e: Exception) {
            // ignore
        }
        Logger.FOREST.debug("composeResData - output: $output")

        // If building the JSON threw, output is still empty and this check turns the error into a
        // tracked failure.
        if (TextUtils.isEmpty(output)) {
            handleFailure(uploadData, true)
            return
        }

        val file = File(uploadData.postDetail.mediaPath)
        if (!file.exists()) {
            handleFailure(uploadData, true)
            return
        }
        val startTime = System.currentTimeMillis()
        val fileSize = file.length() / 1024
        val task = FileUploadTask(file, uploadUrl, VideoUploadListener(this, uploadData, startTime, fileSize, output))
        task.execute()
    }

    /**
     * Posts the video feed as a URL-encoded form through defaultRetrofit's newCall, and enqueues
     * it with VideoUploadCallback. The fields are res, feed_permission, and article and deep_link
     * only when they are non-empty. Header keys go through encodeHeaderKey and their values
     * through StringUtils.encodeHeader. Any exception while building the request ends in a tracked
     * failure.
     */
    fun postVideoFeed(uploadUrl: String, uploadData: UploadData) {
        if (uploadData.postCreationStatus == PostCreationStatus.CANCEL) {
            return
        }
        try {
            val postDetail = uploadData.postDetail
            val builder = FormBody.Builder()
            builder.add("res", StringUtils.encode(uploadUrl))
            builder.add("feed_permission", StringUtils.encode(postDetail.feedPermission))

            // message
            var messageDigest = ""
            // The tagging data is built only for a non-empty message. An empty result also leaves
            // out the article field.
            if (!TextUtils.isEmpty(postDetail.message)) {
                messageDigest = InputHelper.getInstance().buildTaggingData(postDetail.message).toString()
            }
            if (!TextUtils.isEmpty(messageDigest)) {
                builder.add("article", StringUtils.encode(messageDigest))
            }

            // deeplink
            if (!TextUtils.isEmpty(postDetail.deepLink)) {
                builder.add("deep_link", StringUtils.encode(postDetail.deepLink))
            }

            val request = Request.Builder()
            val simpleApplication = SysApplication.getInstance()
            request.addHeader(encodeHeaderKey("client_version"), StringUtils.encodeHeader(simpleApplication.appVersionName))
            request.addHeader(encodeHeaderKey("account"), StringUtils.encodeHeader(AccountHelper.getInstance().userAccount))
            request.addHeader(encodeHeaderKey("packagename"), StringUtils.encodeHeader(ApiManager.instance.sessionTicket))
            request.addHeader(encodeHeaderKey("store_package_name"), StringUtils.encodeHeader(simpleApplication.officialPackageName))

            val url = AppHelper.getDomain() + "/feed/video"
            request.url(url)
            request.method("POST", builder.build())

            val retrofit = simpleApplication.defaultRetrofit
            val okHttpClient = retrofit.newCall(request.build())
            // Re-checked after the call is built, so a cancel that arrives meanwhile stops the
            // request before it is enqueued.
            if (uploadData.postCreationStatus == PostCreationStatus.CANCEL) {
                return
            }
            okHttpClient.enqueue(VideoUploadCallback(this, uploadData, postDetail))
        } catch (e: Exception) {
            handleFailure(uploadData, true)
        }

    }

    /**
     * URL-encodes the key as UTF-8. Letters, digits and "_" stay as they are, so "client_version"
     * comes out unchanged, while a space would become "+". If the encoding is unsupported, the raw
     * key is used.
     */
    fun encodeHeaderKey(key: String): String {
        var encodedKey: String
        try {
            encodedKey = URLEncoder.encode(key, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            Logger.FOREST.error("getHeaderKey - UnsupportedEncodingException: $e")
            encodedKey = key
        }

        return encodedKey
    }

    /**
     * The retry branch finds the stored upload by the "uploadId" extra, defaulting to 0, and does
     * nothing if none matches. The new branch reads the UploadPostDetail from the "updateData"
     * extra, marks the upload as a feed, and takes its id from the extra or from
     * AppHelper.nextUploadId.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            if (RETRY_DATA == intent.action) {
                // retry data
                val simpleApplication = SysApplication.getInstance()
                val playerManager = simpleApplication.playlistManager
                val data = playerManager.findUploadById(intent.getIntExtra("uploadId", 0))
                if (data != null) {
                    data.postCreationStatus = PostCreationStatus.PROCESS
                    data.canCancel = true
                    updateProgress(data, 3)
                    val eventBuilder = EventBuilder()
                    eventBuilder.withMediaInfo(data.postDetail)
                    eventBuilder.withUploadStatus(UploadStatus.retry)
                    simpleApplication.amplitude.track("CreationPostStatus", eventBuilder)
                    val task = FeedUploadRetryTask(this, data)
                    Thread(task).start()
                }
            } else {
                val data = UploadData()
                data.postCreationStatus = PostCreationStatus.PROCESS
                data.postDetail = intent.getSerializableExtra("updateData") as UploadPostDetail
                data.canCancel = true
                data.feed = true
                data.uploadId = if (intent.hasExtra("uploadId")) intent.getIntExtra("uploadId", 0) else AppHelper.nextUploadId(baseContext)
                updateProgress(data, 3)
                val simpleApplication = SysApplication.getInstance()
                val eventBuilder = EventBuilder()
                eventBuilder.withMediaInfo(data.postDetail)
                eventBuilder.withUploadStatus(UploadStatus.upload)
                simpleApplication.amplitude.track("CreationPostStatus", eventBuilder)
                val task = FeedUploadTask(this, data)
                Thread(task).start()
            }
        }
        return START_NOT_STICKY
    }

    @Throws(URISyntaxException::class)
    fun stripQuery(request: String): String {
        val uri = URI(request)
        return URI(uri.scheme, uri.authority, uri.path, null, uri.fragment).toString()
    }

    /**
     * Finalizes the status and progress, removes the entry through cancelUpload, posts
     * createPostSuccess as an ActionRequest and shows a toast. Unlike the failure path, it tracks
     * no analytics event.
     */
    fun handleSuccess(uploadData: UploadData) {
        uploadData.postCreationStatus = PostCreationStatus.SUCCESS
        uploadData.progress = 100
        val simpleApplication = SysApplication.getInstance()
        val playerManager = simpleApplication.playlistManager
        playerManager.cancelUpload(uploadData)
        EventBus.getDefault().post(ActionRequest(ActionType.createPostSuccess))
        AppHelper.makeToastFromResource(SysApplication.getInstance(), R.string.UpdatedSuccessFully, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * This intent action marks a retry in onStartCommand; any other action, or none, starts a
         * new upload.
         */
        private val RETRY_DATA = "retryData"

        // Starts the service to retry the stored upload with the given id
        @JvmStatic
        fun retryUpload(context: Context, uploadId: Int) {
            // Only the id travels in the intent, so the upload must already be stored in
            // playlistManager.
            context.startService(Intent(context, FeedUploadService::class.java).putExtra("uploadId", uploadId)
                    .setAction(RETRY_DATA))
        }
    }

    /**
     * Analytics are sent only when needTracking is true. The FAIL status, re-enabled cancelling,
     * ClearFeedUploadTask on its own thread and the save through playlistManager always happen.
     */
    fun handleFailure(uploadData: UploadData, needTracking: Boolean) {
        if (needTracking) {
            val simpleApplication = SysApplication.getInstance()
            val eventBuilder = EventBuilder()
            eventBuilder.withMediaInfo(uploadData.postDetail)
            eventBuilder.withUploadStatus(UploadStatus.fail)
            simpleApplication.amplitude.track("CreationPostStatus", eventBuilder)
        }
        uploadData.postCreationStatus = PostCreationStatus.FAIL
        uploadData.canCancel = true
        val task = ClearFeedUploadTask(uploadData)
        Thread(task).start()
        val simpleApplication = SysApplication.getInstance()
        val playerManager = simpleApplication.playlistManager
        playerManager.updateUpload(uploadData)
    }
}
