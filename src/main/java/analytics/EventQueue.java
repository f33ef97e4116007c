/*
 * Keeps analytics events in a local EventStore and uploads them in batches as a gzip-compressed,
 * Base64-encoded JSON array. logEvent builds a small JSON record, inserts it, saves its id under
 * "last_event_id" and calls updateServer once the stored count reaches uploadThreshold.
 * updateServer reads up to batchSize events from that saved id, mergeEvents packs them into a
 * JSONArray, and uploadEvents compresses and posts them with an EventUploadCallback. The shared
 * uploading flag stops overlapping updateServer calls from building two batches at once.
 */
package analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import api.callback.ApiManager;

import app.codec.Base64Codec;

import util.text.StringUtil;

import app.session.AppHelper;

import app.advertising.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPOutputStream;

import mobi.quarador.music.standard.application.SysApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger;

public class EventQueue {

    public static EventQueue instance;
    public EventStore store;
    public Context context;

    /**
     * These defaults of 10 apply until initData replaces all three limits from the app config.
     */
    public int queueLimit = 10;
    public int uploadThreshold = 10;
    public int batchSize = 10;

    /**
     * updateServer sets this before building a batch and clears it on each of its early returns
     * and in the finally block of uploadEvents. A caller that finds it already true skips the
     * upload.
     */
    public AtomicBoolean uploading = new AtomicBoolean(false);

    public static EventQueue getInstance() {
        if (instance == null) {
            instance = new EventQueue();
        }

        return instance;
    }

    /**
     * Must run before logEvent or updateServer, since both read store without a null check.
     */
    public void init(Context context) {
        this.store = EventStore.getInstance(context);
        this.context = context;
    }

    /**
     * A configured size of 20 gives queueLimit 30, uploadThreshold 20 and batchSize 20. The queue
     * then uploads at 20 stored events and refuses new ones only at 30.
     */
    public void initData() {
        int queueLimit = AppHelper.appConfig.getHeart().getEventQueueSize();
        Logger.FOREST.debug("initData - queueSize: " + queueLimit, new Object[0]);

        this.queueLimit = queueLimit + 10;
        this.uploadThreshold = queueLimit;
        this.batchSize = queueLimit;
    }

    /**
     * Returns the store's id for the new event, or -1 when offline, when getOldAccount is empty,
     * or when the queue is full. A full queue drops this event but still triggers updateServer to
     * make room. A null startTime becomes the current time, so start and end match.
     */
    public long logEvent(EventType eventType, String startTime) {
        if(!SysApplication.instance.isNetworkConnected()) {
            return -1L;
        }

        if(TextUtils.isEmpty(ApiManager.getInstance().getOldAccount())) {
            return -1;
        }

        if (this.store.getCount() >= this.queueLimit) {
            Logger.FOREST.debug(StringUtil.builder("logEvent - queue is full - size: ").append(queueLimit).toString(), new Object[0]);
            this.updateServer();
            return -1L;
        }
        if (startTime == null) {
            startTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US).format(new Date());
        }
        String endTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.US).format(new Date());
        JSONObject event = new JSONObject();
        try {
            // The type is sent as its enum ordinal. A JSONException is only logged, and the partly
            // filled object is still stored.
            event.put("e", eventType.ordinal());
            event.put("st", startTime);
            event.put("et", endTime);
            event.put("n", StringUtils.getNetworkTypeCode(this.context));
        } catch (JSONException e) {
            Logger.FOREST.error(e.toString(), new Object[0]);
        }

        Logger.FOREST.debug(StringUtil.builder("logEvent - event: ").append(event.toString()).toString(), new Object[0]);

        // get event id first
        long lastEventId = store.insertEvent(event.toString());
        store.putLong("last_event_id", lastEventId);

        // The count is read again after the insert, so the new event counts toward the threshold:
        // with a threshold of 10, the tenth event triggers an upload.
        if (this.store.getCount() >= this.uploadThreshold) {
            updateServer();
        }

        return lastEventId;
    }

    public void updateServer() {
        SysApplication.instance.logError("EventQueue", "updateServer() - begin");

        if(!SysApplication.instance.isNetworkConnected()) {
            return;
        }

        // getAndSet claims the flag atomically, so only one of two overlapping calls enters. Each
        // return inside this block must clear the flag again.
        if (!this.uploading.getAndSet(true)) {
            long firstN = this.store.getCount();
            firstN = Math.min(this.batchSize, firstN);
            if (firstN <= 0L) {
                this.uploading.set(false);
                return;
            }
            try {
                Long lastEventId = this.store.getLong("last_event_id");
                Pair<Long, JSONArray> mergedEvents = this.mergeEvents(this.store.getEvents(lastEventId == null ? -1L : lastEventId.longValue(), firstN), firstN);
                if (mergedEvents.second.length() == 0) {
                    this.uploading.set(false);
                    return;
                }
                lastEventId    = mergedEvents.first;
                int extraEventsCount = mergedEvents.second.length();
                // In org.json, putting a null value removes the key, so each event is uploaded
                // without its event_id field.
                for (int i = 0; i < extraEventsCount; ++i) {
                    mergedEvents.second.getJSONObject(i).put("event_id", null);
                }
                this.uploadEvents(mergedEvents.second.toString(), lastEventId);
            } catch (JSONException e) {
                this.uploading.set(false);
                Logger.FOREST.error(e.toString(), new Object[0]);
            }
        }

        SysApplication.instance.logError("EventQueue", "updateServer() - end");
    }

    /**
     * Moves events from the front of the list into a JSONArray until the expected number is taken
     * or the list runs out, changing the list in place. For ids 5, 6, 7 with an expectation of 2
     * it returns (6, [5, 6]) and leaves 7 in the list. For an empty list it logs a warning and
     * returns (-1, []). An event without a numeric event_id throws JSONException, which
     * updateServer catches.
     */
    public Pair<Long, JSONArray> mergeEvents(List<JSONObject> events, long expectedNumberOfEvents) throws JSONException {

        JSONArray jsonArray = new JSONArray();
        long lastEventId = -1;
        while (jsonArray.length() < expectedNumberOfEvents) {
            if (events.isEmpty()) {
                Logger.FOREST.warn(String.format("mergeEvents: number of events less than expected by %d", expectedNumberOfEvents - jsonArray.length()), new Object[0]);
                break;
            }
            JSONObject event = events.remove(0);
            lastEventId = event.getLong("event_id");
            jsonArray.put(event);
        }

        return new Pair<>(lastEventId, jsonArray);
    }

    /**
     * If compression throws IOException, encodedEvents stays empty and is still posted. The
     * uploading flag is cleared as soon as postEvents returns or throws, not from the callback.
     */
    public final void uploadEvents(final String uploadJSONString, long eventId) {
        String encodedEvents = "";
        Logger.FOREST.debug("makeEventUploadPostRequest - events: " + uploadJSONString + ", maxEventId: " + eventId, new Object[0]);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(uploadJSONString.length());
            GZIPOutputStream gos = new GZIPOutputStream(bos);
            gos.write(uploadJSONString.getBytes());
            gos.close();
            byte[] compressed = bos.toByteArray();
            bos.close();
            encodedEvents = Base64Codec.encode(compressed);
            Logger.FOREST.debug("base64ed - len: " + encodedEvents.length() + ", val: " + encodedEvents, new Object[0]);
        } catch (IOException e2) {
            Logger.FOREST.logError(e2, "makeEventUploadPostRequest - IOException: ", new Object[0]);
        }
        try {
            StringUtils.postEvents(encodedEvents, new EventUploadCallback(this, eventId));
        } catch (Exception e1) {
            Logger.FOREST.logError(e1, "makeEventUploadPostRequest -2- Exception: ", new Object[0]);
        } finally {
            this.uploading.set(false);
        }
    }

    /**
     * logEvent sends each constant's ordinal as "e", so the codes depend on the declaration order
     * here.
     */
    public enum EventType {
        TYPE_TO_FEED,
        TYPE_TO_ACTIVITY,
        TYPE_TO_VIDEO,
        TYPE_TO_PLAYER,
        TYPE_FEED_UP_DOWN,
        TYPE_VIDEO_UP_DOWN
    }
}
