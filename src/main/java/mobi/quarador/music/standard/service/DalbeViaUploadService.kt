/*
 * Runs fan-feed media posts as a started Android service. onStartCommand either builds a new
 * UploadData from the intent or reloads a stored one for a retry. It then sets progress to 3,
 * tracks an analytics event and starts an upload task on a new thread. The public methods cover
 * the steps of the upload: uploadFile requests an upload link, uploadMedia sends the file to a
 * link, and postContent creates the post that points at the link. The callback and listener
 * objects they create receive this service and the same UploadData. That UploadData is shared
 * state: each step checks its postCreationStatus so that a CANCEL stops further work, and changes
 * are saved through offlineManager.
 */
package mobi.quarador.music.standard.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import android.widget.Toast

import app.session.AppHelper
import app.session.EventBuilder
import app.session.UploadStatus

import quarador.android.a541.R

import api.callback.ApiManager
import app.model.ActionPayload
import app.model.ActionType
import app.feed.upload.ClearDalbeViaUploadTask
import app.feed.upload.DalbeViaUploadCallback
import app.feed.upload.DalbeViaUploadCompleteCallback
import app.feed.upload.DalbeViaUploadRetryTask
import app.feed.upload.DalbeViaUploadTask
import app.feed.upload.FileUploadProgressListener
import app.fan.upload.UploadData
import app.fan.upload.UploadData.PostCreationStatus
import app.fan.upload.UploadData.UploadPostDetail
import i.a.a.f.t.cooldown.CoolDownManager
import app.fan.mention.InputHelper
import app.feed.task.AttachmentType
import app.feed.task.FileUploadTask

import io.swagger.client.ApiException
import io.swagger.client.dalbevia.model.DalbeViaContentRequest
import io.swagger.client.multimedia.model.ResourceUploadingRequest.ResourceAssociationTypeEnum
import io.swagger.client.multimedia.model.ResourceUploadingRequest.ResourceTypeEnum

import java.io.File

import org.greenrobot.eventbus.EventBus

import mobi.quarador.music.standard.application.SysApplication

import app.log.Logger

class DalbeViaUploadService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        TODO("not implemented")
    }

    /**
     * Stores the new progress and locks cancelling late in an active upload: 95 while PROCESS sets
     * canCancel to false, while 90 leaves it unchanged. The updated record is saved only when the
     * upload is not cancelled.
     */
    fun updateProgress(uploadData: UploadData, progress: Int) {
        uploadData.progress = progress
        if (progress > 90 && uploadData.postCreationStatus == PostCreationStatus.PROCESS) {
            uploadData.canCancel = false
        }
        // prevent cancel done but progress update later
        if (uploadData.postCreationStatus != PostCreationStatus.CANCEL) {
            val simpleApplication = SysApplication.getInstance()
            val offlineManager = simpleApplication.offlineManager
            offlineManager.updateUpload(uploadData)
        }
    }

    /**
     * A cancelled upload stops silently. An empty link or a missing media file goes to
     * handleFailure with no exception, so the fail event carries no error code. Otherwise
     * FileUploadTask sends the file, reporting to a listener that holds this service, the data and
     * the link.
     */
    fun uploadMedia(uploadData: UploadData, serverUploadLink: String) {
        if (uploadData.postCreationStatus == PostCreationStatus.CANCEL) {
            return
        }
        Logger.FOREST.debug("serverUploadLink = $serverUploadLink")
        if (TextUtils.isEmpty(serverUploadLink)) {
            handleFailure(uploadData, null)
            return
        }
        val file = File(uploadData.postDetail.mediaPath)
        if (!file.exists()) {
            handleFailure(uploadData, null)
            return
        }
        val uploadTask = FileUploadTask(file, serverUploadLink, FileUploadProgressListener(this, uploadData, serverUploadLink))
        uploadTask.execute()
    }

    /**
     * Requests an upload resource tied to FAN_FEED. A PHOTO post asks for a photo resource and
     * every other post type asks for a video one.
     */
    fun uploadFile(uploadData: UploadData) {
        Logger.FOREST.debug("getUploadPath()")
        ApiManager.instance.uploadResource(ResourceAssociationTypeEnum.FAN_FEED, if (uploadData.postDetail.postType === AttachmentType.PHOTO) ResourceTypeEnum.PHOTO else ResourceTypeEnum.VIDEO, DalbeViaUploadCallback(this, uploadData))
    }

    /**
     * Saves the current state, then builds a DalbeViaContentRequest whose metadata points at the
     * uploaded file, and sends it through the forum client's createPost.
     */
    fun postContent(uploadData: UploadData, serverUploadLink: String) {
        Logger.FOREST.debug("post(), serverUploadLink = $serverUploadLink")
        if (uploadData.postCreationStatus == PostCreationStatus.CANCEL) {
            return
        }
        val simpleApplication = SysApplication.getInstance()
        val offlineManager = simpleApplication.offlineManager
        offlineManager.updateUpload(uploadData)
        val path = uploadData.postDetail.mediaPath
        // The extension keeps its dot, so "/a/clip.mp4" gives ".mp4"; a path with no dot gives an
        // empty extension.
        val dotIndex = path.lastIndexOf(".")
        val ext = if (dotIndex == -1) "" else path.substring(dotIndex)
        var uploadLink = serverUploadLink
        // remove uploadLink token
        if (uploadLink.contains("?")) {
            val temp = uploadLink.split("\\?".toRegex()).dropLastWhile(String::isEmpty).toTypedArray()
            uploadLink = temp[0]
        }
        Logger.FOREST.debug("ext = $ext")
        Logger.FOREST.debug("uploadLink = $uploadLink")
        var metadata = ""
        // A video gives {"res_format": ".mp4","res_link":"<link>"} and a photo gives
        // {"photo":"<link>"}. Any other type leaves the metadata empty.
        if (uploadData.postDetail.postType === AttachmentType.VIDEO) {
            metadata = ("{\"res_format\": \"$ext" + "\"" +
                    ",\"res_link\":\"" + uploadLink + "\"}")
        } else if (uploadData.postDetail.postType === AttachmentType.PHOTO) {
            metadata = "{\"photo\":\"$uploadLink\"}"
        }
        Logger.FOREST.debug("metadata = $metadata")
        val dalbeViaContentRequest = DalbeViaContentRequest()
        dalbeViaContentRequest.setArticle(InputHelper.getInstance().buildTaggingData(uploadData.postDetail.message).toString())
        val deeplink = "string"
        dalbeViaContentRequest.setDeeplink(deeplink)
        // The request type is 3 for a photo and 1 for every other post type.
        dalbeViaContentRequest.setType(if (uploadData.postDetail.postType === AttachmentType.PHOTO) 3 else 1)
        dalbeViaContentRequest.setMetadata(metadata)
        Logger.FOREST.debug("dalbeViaContentRequest = $dalbeViaContentRequest")
        // Checked again right before the network call, because the upload tasks run on their own
        // threads and a cancel set while the request was being built must still stop the post.
        if (uploadData.postCreationStatus == PostCreationStatus.CANCEL) {
            return
        }
        ApiManager.instance.getForumClient().createPost(dalbeViaContentRequest, DalbeViaUploadCompleteCallback(this, uploadData))
    }

    /**
     * The retry branch looks up the stored upload by the "uploadId" extra, or 0 if it is absent,
     * and does nothing when none is found. The new-upload branch requires an UploadPostDetail
     * under "uploadData" and uses the given id or the next one from AppHelper. START_NOT_STICKY
     * keeps the system from recreating the service with a null intent after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            if (RETRY_DATA == intent.action) {
                // retry data
                val simpleApplication = SysApplication.getInstance()
                val offlineManager = simpleApplication.offlineManager
                val data = offlineManager.findUpload(intent.getIntExtra("uploadId", 0))
                if (data != null) {
                    data.postCreationStatus = PostCreationStatus.PROCESS
                    data.canCancel = true
                    updateProgress(data, 3)
                    val eventBuilder = EventBuilder()
                    eventBuilder.withMediaDetail(data.postDetail)
                    eventBuilder.withUploadStatus(UploadStatus.retry)
                    simpleApplication.amplitude.track("FanPreviewPostStatus", eventBuilder)
                    val task = DalbeViaUploadRetryTask(this, data)
                    Thread(task).start()
                }
            } else {
                val data = UploadData()
                data.postCreationStatus = PostCreationStatus.PROCESS
                data.postDetail = intent.getSerializableExtra("uploadData") as UploadPostDetail
                data.canCancel = true
                data.feed = false
                data.uploadId = if (intent.hasExtra("uploadId")) intent.getIntExtra("uploadId", 0) else AppHelper.nextUploadId(baseContext)
                updateProgress(data, 3)
                val simpleApplication = SysApplication.getInstance()
                val eventBuilder = EventBuilder()
                eventBuilder.withMediaDetail(data.postDetail)
                eventBuilder.withUploadStatus(UploadStatus.upload)
                simpleApplication.amplitude.track("FanPreviewPostStatus", eventBuilder)
                val task = DalbeViaUploadTask(this, data)
                Thread(task).start()
            }
        }
        return START_NOT_STICKY
    }

    /**
     * Tracks a success event, records the upload time with CoolDownManager, posts
     * createPostSuccess on the EventBus and shows a toast.
     */
    fun handleSuccess(uploadData: UploadData) {
        val simpleApplication = SysApplication.getInstance()
        val eventBuilder = EventBuilder()
        eventBuilder.withMediaDetail(uploadData.postDetail)
        eventBuilder.withUploadStatus(UploadStatus.success)
        simpleApplication.amplitude.track("FanPreviewPostStatus", eventBuilder)
        CoolDownManager.getInstance().storeDalbeViaUpload(System.currentTimeMillis())
        // Status and progress are final before the upload leaves the list and the table.
        uploadData.postCreationStatus = PostCreationStatus.SUCCESS
        uploadData.progress = 100
        val offlineManager = simpleApplication.offlineManager
        offlineManager.cancelUpload(uploadData)
        EventBus.getDefault().post(ActionPayload(ActionType.createPostSuccess))
        AppHelper.makeToastFromResource(SysApplication.getInstance(), R.string.UpdatedSuccessFully, Toast.LENGTH_SHORT).show()
    }

    /**
     * Tracks a fail event, adding the error code and message only when an ApiException is given.
     * Cancelling is turned back on, since updateProgress may have locked it above 90.
     * ClearDalbeViaUploadTask runs on its own thread and the FAIL state is saved.
     */
    fun handleFailure(uploadData: UploadData, tr: ApiException?) {
        val eventBuilder = EventBuilder()
        eventBuilder.withMediaDetail(uploadData.postDetail)
        eventBuilder.withUploadStatus(UploadStatus.fail)
        if (tr != null) {
            eventBuilder.withErrorCode(tr.code)
            eventBuilder.withErrorMessage(tr.message)
        }
        SysApplication.getInstance().amplitude.track("FanPreviewPostStatus", eventBuilder)
        uploadData.postCreationStatus = PostCreationStatus.FAIL
        uploadData.canCancel = true
        Thread(ClearDalbeViaUploadTask(uploadData)).start()
        val simpleApplication = SysApplication.getInstance()
        simpleApplication.offlineManager.updateUpload(uploadData)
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
            // The intent carries only the id, so the upload must already be stored in
            // offlineManager.
            context.startService(Intent(context, DalbeViaUploadService::class.java).putExtra("uploadId", uploadId)
                    .setAction(RETRY_DATA))
        }
    }
}
