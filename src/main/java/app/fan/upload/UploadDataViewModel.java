/*
 * Tracks in-progress uploads in a LiveData list and mirrors each change into the upload database
 * by starting a new thread per write with one of the upload Runnables. failUnfinished marks loaded
 * uploads as failed, and updateUpload replaces an item by uploadId or inserts it. The cancel
 * methods drop items from the list and start a database removal, and cancelAllUploads also tracks
 * one analytics event per item. updateUpload reads the LiveData's latest field, while the other
 * methods use getValue.
 */
package app.fan.upload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import app.session.EventBuilder;
import app.session.UploadStatus;
import app.session.TaskState;
import app.tracking.Analytics;
import kotlin.collections.CollectionsKt;
import mobi.quarador.music.standard.application.SysApplication;

public final class UploadDataViewModel extends AndroidViewModel {
    @NonNull
    public final LatestValueLiveData<List<UploadData>> uploadsLiveData = new LatestValueLiveData<>();

    /**
     * Each entry not already FAIL is switched to FAIL, made cancelable, reported with error code
     * -1 and saved. The whole input list, including entries that were already FAIL, is then
     * posted; an empty input posts nothing.
     */
    public final void failUnfinished(@NonNull List<UploadData> uploadDataList) {
        if (!uploadDataList.isEmpty()) {
            List<UploadData> unfinished = new ArrayList<>();
            for (UploadData it : uploadDataList) {
                if (it.postCreationStatus != UploadData.PostCreationStatus.FAIL) {
                    unfinished.add(it);
                }
            }

            for (UploadData uploads : unfinished) {
                uploads.setPostCreationStatus(UploadData.PostCreationStatus.FAIL);
                uploads.canCancel = true;
                UploadData.UploadPostDetail postDetail = uploads.postDetail;
                SysApplication application = SysApplication.getInstance();
                Analytics analytics = application.getAmplitude();
                EventBuilder event = new EventBuilder();
                event.withMediaDetail(postDetail);
                event.withUploadStatus(UploadStatus.fail);
                event.withErrorCode(-1);
                event.withErrorMessage("app process killed");
                analytics.track("FanPreviewPostStatus", event);
                // Each update is written on its own new thread, so with several entries the writes
                // may reach the database in any order.
                new Thread(new UpdateUploadsRunnable(uploads)).start();
            }

            this.uploadsLiveData.postValue(uploadDataList);
        }

    }

    public final void updateUpload(@NonNull UploadData uploadDataItem) {
        // A CANCEL status routes to cancelUpload, and the item is not stored or posted again here.
        if (uploadDataItem.postCreationStatus == UploadData.PostCreationStatus.CANCEL) {
            this.cancelUpload(uploadDataItem);
        } else {
            // Replaces the row with the same uploadId and re-posts the list, with no database
            // write on this path.
            List<UploadData> uploads = uploadsLiveData.latest;
            if (uploads != null) {
                int index = 0;

                for (UploadData it : uploads) {
                    if (it.uploadId == uploadDataItem.uploadId) {
                        ((ArrayList<UploadData>) uploads).set(index, uploadDataItem);
                        this.uploadsLiveData.postValue(uploads);
                        return;
                    }
                    ++index;
                }
            }

            // No match: the item is inserted into the database on a new thread, and a new one-item
            // list holding it is posted.
            List<UploadData> newUploads = new ArrayList<>();
            newUploads.add(uploadDataItem);
            new Thread(new InsertUploadsRunnable(uploadDataItem)).start();
            this.uploadsLiveData.postValue(newUploads);
        }

    }

    public final void cancelAllUploads() {
        // Each item gets CANCEL and a cancel event with TaskState.logout as its source. The list
        // is then emptied in place and re-posted, and the DAO's clearUploads runs on a new thread;
        // a null or empty list does nothing.
        List<UploadData> uploads = this.uploadsLiveData.getValue();
        if (uploads != null) {
            if (!uploads.isEmpty()) {
                for (UploadData it : uploads) {
                    it.setPostCreationStatus(UploadData.PostCreationStatus.CANCEL);
                    SysApplication application = SysApplication.getInstance();
                    Analytics analytics = application.getAmplitude();
                    EventBuilder event = new EventBuilder();
                    event.withMediaDetail(it.postDetail);
                    event.withUploadStatus(UploadStatus.cancel);
                    event.withCancelFrom(TaskState.logout);
                    analytics.track("FanPreviewPostStatus", event);
                    app.log.Logger.FOREST.debug("Remove dalbevia upload item: " + it.uploadId, new Object[0]);
                }

                ((ArrayList<UploadData>) uploads).clear();
                this.uploadsLiveData.postValue(uploads);
                new Thread(ClearFailedUploadsTask.INSTANCE).start();
            }
        }

    }

    public final void cancelUpload(@NonNull UploadData uploadDataItem) {
        // Matches by uploadId; the live entry is marked CANCEL and removed by index, then the
        // database removal runs on a new thread with the passed item.
        List<UploadData> uploads = this.uploadsLiveData.getValue();
        if (uploads != null) {
            int i = 0;

            for (UploadData it : uploads) {
                if (it.uploadId == uploadDataItem.uploadId) {
                    it.setPostCreationStatus(UploadData.PostCreationStatus.CANCEL);
                    ((ArrayList<UploadData>) uploads).remove(i);
                    this.uploadsLiveData.postValue(uploads);
                    new Thread(new CancelUploadRunnable(this, uploadDataItem)).start();
                    app.log.Logger.FOREST.debug("Remove dalbevia upload item: " + it.uploadId, new Object[0]);
                    // break right after remove(i) stops the for-each before its iterator advances
                    // over the changed list.
                    break;
                }

                ++i;
            }
        }

    }

    @Nullable
    public final UploadData findUpload(int uploadId) {
        List<UploadData> uploads = this.uploadsLiveData.getValue();
        if (uploads != null) {
            for (UploadData it : uploads) {
                if (it.uploadId == uploadId) {
                    return it;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    @NonNull
    public final MutableLiveData<List<UploadData>> getUploadsLiveData() {
        return this.uploadsLiveData;
    }

    public UploadDataViewModel(@NonNull SysApplication application) {
        super(application);
        // Seeds an empty list when the LiveData has no value yet, so readers see an empty list
        // instead of null.
        if (this.uploadsLiveData.getValue() == null) {
            this.uploadsLiveData.setValue(CollectionsKt.<UploadData>emptyList());
        }

    }
}
