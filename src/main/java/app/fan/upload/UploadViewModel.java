/*
 * Holds the in-memory list of uploads in a LatestValueLiveData and keeps it in step with
 * persistence and analytics. updateUpload replaces an entry by uploadId or adds one, cancelUpload
 * and cancelAllUploads remove entries and mark them CANCEL, and markInterruptedUploads turns
 * unfinished uploads loaded at start into FAIL. Changes are made on the held list itself and then
 * posted with postValue. Each persistence step runs on a new Thread with an upload-specific
 * Runnable. The in-place edits cast the list to ArrayList, so any non-empty list set here must be
 * an ArrayList.
 */
package app.fan.upload;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.session.EventBuilder;
import app.session.TaskState;
import app.session.UploadStatus;
import app.tracking.Analytics;
import mobi.quarador.music.standard.application.SysApplication;

public final class UploadViewModel extends AndroidViewModel {

    public final LatestValueLiveData<List<UploadData>> uploads = new LatestValueLiveData<>();

    public UploadViewModel(SysApplication application) {
        super(application);
        if (application == null) {
            throw null;
        }
        if (uploads.getValue() == null) {
            uploads.setValue(kotlin.collections.CollectionsKt.emptyList());
        }
    }

    public final void updateUpload(UploadData uploadDataItem) {
        List<UploadData> data;
        if (uploadDataItem == null) {
            throw null;
        } else if (uploadDataItem.postCreationStatus == UploadData.PostCreationStatus.CANCEL) {
            cancelUpload(uploadDataItem);
        } else {
            boolean uploadRemoved = false;
            List<UploadData> currentUploads = uploads.latest;

            if (currentUploads != null) {
                int idx = 0;
                Iterator<UploadData> iterator = currentUploads.iterator();

                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }

                    UploadData next = iterator.next();
                    // Matching is by uploadId only. With ids [4, 9], updating 9 replaces index 1
                    // and the list keeps its order.
                    if (next.uploadId == uploadDataItem.uploadId) {
                        data = currentUploads;
                        ((ArrayList<UploadData>) data).set(idx, uploadDataItem);
                        uploads.postValue(data);
                        uploadRemoved = true; // boolean check to know if update was valid or return and create new upload item
                        break;
                    }

                    idx++;
                }
            }
            // Reached when no entry has the id or there is no list; the item is persisted on a new
            // thread and posted as a one-element list.
            if (!uploadRemoved) {
                data = new ArrayList<>();
                data.add(uploadDataItem);
                new Thread(new InsertSingleUploadRunnable(uploadDataItem)).start();
                uploads.postValue(data);
            }
        }
    }

    public final void cancelAllUploads() { // mark all uploads as cancelled and clear the list
        List<UploadData> currentUploads = uploads.getValue();
        if (currentUploads != null) {
            if (currentUploads.isEmpty() != true) {
                Iterator<UploadData> iterator = currentUploads.iterator();
                while (iterator.hasNext()) {
                    UploadData item = iterator.next();
                    // Every entry is marked CANCEL and reported as a CreationPostStatus event with
                    // cancel-from logout before the list is cleared.
                    item.setPostCreationStatus(UploadData.PostCreationStatus.CANCEL);
                    SysApplication instance = SysApplication.instance;
                    Analytics amplitude = instance.getAmplitude();
                    app.session.EventBuilder builder = new app.session.EventBuilder();
                    builder.withMediaDetail(item.postDetail);
                    builder.withUploadStatus(UploadStatus.cancel);
                    builder.withCancelFrom(TaskState.logout);
                    amplitude.track("CreationPostStatus", builder);
                    String message = "Remove feed upload item: " + item.uploadId;
                    app.log.Logger.FOREST.debug(message, new Object[0]);
                }
                ((ArrayList) currentUploads).clear();
                uploads.postValue(currentUploads);
                new Thread(ClearUploadsTask.INSTANCE).start();
            }
        }
    }

    public final void cancelUpload(UploadData item) { // cancel selected upload item
        if (item != null) {
            List<UploadData> currentUploads = uploads.getValue();
            if (currentUploads != null) {
                int i = 0;
                Iterator<UploadData> iterator = currentUploads.iterator();
                UploadData upd;
                do {
                    if (!iterator.hasNext()) {
                        return;
                    }
                    upd = iterator.next();
                    // The list changes only after a match, and the method returns at once, so the
                    // iterator is never advanced after remove. For example, with ids [4, 9, 12],
                    // cancelling 9 removes index 1 and leaves [4, 12]. An id not in the list
                    // returns with no change.
                    if (upd.uploadId == item.uploadId) {
                        upd.setPostCreationStatus(UploadData.PostCreationStatus.CANCEL);
                        ((ArrayList) currentUploads).remove(i);
                        uploads.postValue(currentUploads);
                        new Thread(new CancelSingleUploadRunnable(upd)).start();

                        String message = "Remove feed upload item: " + upd.uploadId;
                        app.log.Logger.FOREST.debug(message, new Object[0]);
                        return;
                    }
                    i++;
                } while (true);
            }
        } else {
            throw null;
        }
    }

    /**
     * A null list throws NullPointerException.
     */
    public final void markInterruptedUploads(List<UploadData> uploadDataList) { // mark stale uploads (if app got killed before upload finished)
        if (uploadDataList == null) {
            throw null;
        } else {
            if (uploadDataList.isEmpty()) {
                return;
            }

            ArrayList<UploadData> interruptedUploads = new ArrayList<>();
            Iterator<UploadData> iterator = uploadDataList.iterator();
            while (iterator.hasNext()) {
                UploadData element = iterator.next();
                // Every entry not already FAIL (PROCESS, SUCCESS or CANCEL) is collected first.
                // Each one is then marked FAIL and cancellable, tracked with error code -1 and
                // written on its own thread.
                if (element.postCreationStatus != UploadData.PostCreationStatus.FAIL) {
                    interruptedUploads.add(element);
                }
            }

            for (UploadData uploadData : interruptedUploads) {
                uploadData.setPostCreationStatus(UploadData.PostCreationStatus.FAIL);
                uploadData.canCancel = true;
                UploadData.UploadPostDetail postDetail = uploadData.postDetail;
                SysApplication instance = SysApplication.instance;
                Analytics amplitude = instance.getAmplitude();
                EventBuilder builder = new app.session.EventBuilder();
                builder.withMediaDetail(postDetail);
                builder.withUploadStatus(UploadStatus.fail);
                builder.withErrorCode(-1);
                builder.withErrorMessage("app process killed");
                amplitude.track("CreationPostStatus", builder);
                new Thread(new UpdateSingleUploadRunnable(uploadData)).start();
            }
        }
        // The whole input, already-failed entries included, becomes the held list; an empty input
        // returns earlier and leaves the list as it was.
        uploads.postValue(uploadDataList);
    }

    public final UploadData findUploadById(int uploadId) { // find upload item by id
        List<UploadData> currentUploads = uploads.getValue();
        if (currentUploads != null) {
            Iterator<UploadData> iterator = currentUploads.iterator();
            while (iterator.hasNext()) {
                UploadData next = iterator.next();
                // The first entry with the id wins; the result is null when nothing matches or the
                // list is null.
                if (next.uploadId == uploadId) {
                    return next;
                }
            }
            return null;
        }
        return null;
    }

    public final MutableLiveData<List<UploadData>> getUploads() {
        return this.uploads;
    }
}
