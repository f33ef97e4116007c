/*
 * Holds the parameters of one ad fetch (placement, group names, audience tags, timing values and a
 * local extra JSON object) and moves them between a public RequestInfo, JSON and an Android
 * Parcel. The main constructor merges a RequestInfo's targeting into the tag list, parse and
 * toJson map the same keys to and from JSON, and writeToParcel and the Parcel constructor copy a
 * larger set of fields in one fixed order. The static helpers pack a placement group name and its
 * tags into one string of the form "group\t[tag1,tag2]" and split such strings back apart, with
 * each tag escaped by transcodeTag. Fields are public and also reached through plain getters and
 * setters, with no locking.
 */
package com.torrobex.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import app.advertising.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternalRequestInfo implements Parcelable {

    /**
     * Stays -1 unless setSerialNo or the Parcel constructor assigns it; neither parse nor the main
     * constructor sets it, and toJson does not write it.
     */
    public int serialNo          = -1;
    public int fetchType;
    public int preloadCount;
    public long now;
    public long lookahead;
    public long addedTime;
    /**
     * Keeps -1 unless a non-null RequestInfo, the setter or a Parcel supplies a value; it is not
     * part of the JSON form.
     */
    public long cuePointTime     = -1;
    public String placement      = null;
    public String appSessionId   = null;
    public String placementGroupName = null;
    public String groupName      = null;
    public String fetchName      = null;
    public JSONObject localExtra    = null;
    public List<String> tagList  = null;
    public StreamHelperRequestInfo streamHelperRequestInfo = null;
    public int unitId            = -1;

    /**
     * The first argument becomes the default placement, and a non-null placement from requestInfo
     * replaces it; the placementGroupName field is not set here. The tag list passed in is copied,
     * so later changes to the caller's list do not reach this object.
     */
    public InternalRequestInfo(String placementGroupName, List<String> tagList, RequestInfo requestInfo) {
        this.placement = placementGroupName;
        if (tagList != null) {
            this.tagList = new ArrayList<>(tagList);
        }
        if (requestInfo != null) {
            String placement = requestInfo.getPlacement();
            if (placement != null) {
                this.placement = placement;
            }
            localExtra = requestInfo.getLocalExtra();
            streamHelperRequestInfo = requestInfo.getStreamHelperRequestInfo();
            cuePointTime = requestInfo.getCuePointTime();
            // CETargeting may return null, which both branches below handle; when tagList is still
            // null the returned list is stored as is, without a copy.
            List<String> targetingList = CETargeting.buildTargetingList(requestInfo.getTargeting());
            if (this.tagList == null) {
                this.tagList = targetingList;
            } else if (targetingList != null) {
                // Removing before adding leaves each targeting tag once, at the end: tags [a,b]
                // with targeting [b,c] give [a] and then [a,b,c].
                this.tagList.removeAll(targetingList);
                this.tagList.addAll(targetingList);
            }
        }
    }

    // URL-encodes a tag with ':' in place of '%', or reverses that when decoding
    public static String transcodeTag(String tag, boolean isDecode) throws UnsupportedEncodingException {
        // Tags are later joined with '[', ',' and ']' inside a tab-separated group name; URL
        // encoding escapes those characters, and a literal ':' is itself encoded as %3A, so
        // mapping ':' back to '%' is unambiguous. For example "a b:c" encodes to "a+b%3Ac" and is
        // returned as "a+b:3Ac", and decoding reverses both steps. UTF-8 is a charset every Java
        // platform must support.
        if (isDecode) {
            tag = tag.replace(":", "%");
            tag = URLDecoder.decode(tag, "utf-8");
        } else {
            tag = URLEncoder.encode(tag, "utf-8");
            tag = tag.replace("%", ":");
        }
        return tag;
    }

    /**
     * Returns null for a null object or a null placement group name, and the bare group name when
     * there are no tags. Group "g" with tags ["x","y z"] gives "g\t[x,y+z]";
     * retrievePlacementGroupName and retrieveAudienceTags split such a string back apart.
     */
    public static String generateGroupName(InternalRequestInfo ri) {
        if (ri != null) {
            String pmtGroup = ri.getPlacementGroupName();
            if (pmtGroup != null) {
                StringBuilder sb = new StringBuilder(pmtGroup);
                List<String> list = ri.getTagList();
                if (list != null && list.size() > 0) {
                    sb.append("\t");
                    sb.append("[");
                    for (String tag : list) {
                        try {
                            sb.append(InternalRequestInfo.transcodeTag(tag, false));
                            sb.append(",");
                        } catch (UnsupportedEncodingException e) {
                            DebugLog.logException(e);
                        }
                    }
                    // Drops the comma left after the last tag.
                    sb.setLength(sb.length() - 1);
                    sb.append("]");
                }
                return sb.toString();
            }
        }
        return null;
    }

    /**
     * Returns null for null input. Keys that are absent leave the defaults set by the constructor,
     * and an empty audience_tags array leaves tagList null, so an empty list written by toJson
     * comes back as null.
     */
    public static InternalRequestInfo parse(JSONObject jobj) throws JSONException {
        InternalRequestInfo ri = null;
        if (jobj != null) {
            // With all three arguments null, placement stays null and every other field keeps its
            // declared default.
            ri = new InternalRequestInfo(null, null, null);
            if (jobj.has("placement")) {
                ri.setPlacement(jobj.getString("placement"));
            }
            if (jobj.has("placement_group")) {
                ri.setPlacementGroupName(jobj.getString("placement_group"));
            }
            if (jobj.has("group")) {
                ri.setGroupName(jobj.getString("group"));
            }
            if (jobj.has("local_extra")) {
                ri.setLocalExtra(jobj.getJSONObject("local_extra"));
            }
            if (jobj.has("audience_tags")) {
                JSONArray tags = jobj.getJSONArray("audience_tags");
                if (tags.length() > 0) {
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < tags.length(); i++) {
                        String tag = tags.getString(i);
                        list.add(tag);
                    }
                    ri.setTagList(list);
                }
            }
            if (jobj.has("preload_count")) {
                ri.setPreloadCount(jobj.getInt("preload_count"));
            }
            if (jobj.has("fetch_type")) {
                ri.setFetchType(jobj.getInt("fetch_type"));
            }
            if (jobj.has("now")) {
                ri.setNow(jobj.getLong("now"));
            }
            if (jobj.has("look_ahead")) {
                ri.setLookahead(jobj.getLong("look_ahead"));
            }
            if (jobj.has("unit_id")) {
                ri.setUnitId(jobj.getInt("unit_id"));
            }
        }

        return ri;
    }

    /**
     * Reverses the tag half of generateGroupName. The text after the first tab is stripped of its
     * brackets and split on ',', and then each tag is decoded. Returns null for null input, no tab, "[]"
     * or any exception while decoding.
     */
    public static List<String> retrieveAudienceTags(String groupName) {
        List<String> list = null;

        if (groupName != null) {
            String[] tokens = groupName.split("\t");
            if (tokens.length > 1) {
                String tags = tokens[1];
                try {
                    // Two characters or fewer means "[]" or shorter, so the list stays null. For
                    // "g\t[x,y+z]" the brackets are cut to leave "x,y+z", which decodes to ["x","y
                    // z"].
                    if (tags.length() > 2) {
                        tags = tags.substring(1, tags.length() - 1);
                        list = new ArrayList<>();
                        String[] tagArray = tags.split(",");
                        for (String t : tagArray) {
                            list.add(InternalRequestInfo.transcodeTag(t, true));
                        }
                    }
                } catch (Exception ex) {
                    list = null;
                    DebugLog.logException(ex);
                }
            }
        }

        return list;
    }

    /**
     * Returns the text before the first tab, or the whole string when it has no tab; for "g\t[x]"
     * this is "g".
     */
    public static String retrievePlacementGroupName(String groupName) {
        if (groupName != null) {
            String[] tokens = groupName.split("\t");
            return tokens[0];
        }
        return null;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public String getAppSessionId() {
        return appSessionId;
    }

    public long getCuePointTime() {
        return cuePointTime;
    }

    public String getFetchName() {
        return fetchName;
    }

    public int getFetchType() {
        return fetchType;
    }

    public String getGroupName() {
        return groupName;
    }

    public JSONObject getLocalExtra() {
        return localExtra;
    }

    public long getLookahead() {
        return lookahead;
    }

    public long getNow() {
        return now;
    }

    public String getPlacement() {
        return placement;
    }

    public String getPlacementGroupName() {
        return placementGroupName;
    }

    public int getPreloadCount() {
        return preloadCount;
    }

    public int getSerialNo() {
        return serialNo;
    }

    public StreamHelperRequestInfo getStreamHelperRequestInfo() {
        return streamHelperRequestInfo;
    }

    /**
     * Returns the stored list itself, not a copy. After the Parcel constructor it is a fixed-size
     * Arrays.asList view, so add or remove on it throws UnsupportedOperationException.
     */
    public List<String> getTagList() {
        return tagList;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setAddedTime(long addedTime) {
        this.addedTime = addedTime;
    }

    public void setAppSessionId(String appSessionId) {
        this.appSessionId = appSessionId;
    }

    public void setCuePointTime(long cuePointTime) {
        this.cuePointTime = cuePointTime;
    }

    public void setFetchName(String fetchName) {
        this.fetchName = fetchName;
    }

    public void setFetchType(int fetchType) {
        this.fetchType = fetchType;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setLocalExtra(JSONObject extra) {
        this.localExtra = extra;
    }

    public void setLookahead(long lookahead) {
        this.lookahead = lookahead;
    }

    public void setNow(long now) {
        this.now = now;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setPlacementGroupName(String placementGroupName) {
        this.placementGroupName = placementGroupName;
    }

    public void setPreloadCount(int preloadCount) {
        this.preloadCount = preloadCount;
    }

    public void setSerialNo(int serialNo) {
        this.serialNo = serialNo;
    }

    public void setStreamHelperRequestInfo(StreamHelperRequestInfo streamHelperRequestInfo) {
        this.streamHelperRequestInfo = streamHelperRequestInfo;
    }

    /**
     * Stores a copy, so the caller's list and this object's list can change independently.
     */
    public void setTagList(List<String> tagList) {
        if (tagList == null) {
            this.tagList = null;
        } else {
            this.tagList = new ArrayList<>(tagList);
        }
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    /**
     * String and object fields are written only when non-null, while the five numeric fields are
     * always written. serialNo, addedTime, cuePointTime, appSessionId, fetchName and
     * streamHelperRequestInfo are not part of the JSON form.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject jObj = new JSONObject();

        if (placement != null) {
            jObj.put("placement", placement);
        }
        if (placementGroupName != null) {
            jObj.put("placement_group", placementGroupName);
        }
        if (groupName != null) {
            jObj.put("group", groupName);
        }
        if (localExtra != null) {
            jObj.put("local_extra", localExtra);
        }
        if (tagList != null) {
            jObj.put("audience_tags", new JSONArray(tagList));
        }

        jObj.put("preload_count", preloadCount);
        jObj.put("fetch_type", fetchType);
        jObj.put("now", now);
        jObj.put("look_ahead", lookahead);
        jObj.put("unit_id", unitId);

        return jObj;
    }

    /**
     * Used for logging only; tagList, unitId and streamHelperRequestInfo are not printed, and a
     * null localExtra shows as "{}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("internal request info:");
        builder.append("serialNo[");
        builder.append(serialNo);
        builder.append("]");
        builder.append("fetchType[");
        builder.append(fetchType);
        builder.append("]");
        builder.append("preloadCount[");
        builder.append(preloadCount);
        builder.append("]");
        builder.append("now[");
        builder.append(now);
        builder.append("]");
        builder.append("lookahead[");
        builder.append(lookahead);
        builder.append("]");
        builder.append("addedTime[");
        builder.append(addedTime);
        builder.append("]");
        builder.append("cuePointTime[");
        builder.append(cuePointTime);
        builder.append("]");
        builder.append("placement[");
        builder.append(placement);
        builder.append("]");
        builder.append("appSessionId[");
        builder.append(appSessionId);
        builder.append("]");
        builder.append("pmtGroupName[");
        builder.append(placementGroupName);
        builder.append("]");
        builder.append("groupName[");
        builder.append(groupName);
        builder.append("]");
        builder.append("fetchName[");
        builder.append(fetchName);
        builder.append("]");
        builder.append("localExtra[");
        builder.append(localExtra != null ? localExtra.toString() : "{}");
        builder.append("]");

        return builder.toString();
    }

    // Beginning of the supporting to the Parcelable interface
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances; it delegates to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<InternalRequestInfo> CREATOR = new Parcelable.Creator<InternalRequestInfo>() {
        @Override
        public InternalRequestInfo createFromParcel(Parcel in) {
            return new InternalRequestInfo(in);
        }

        @Override
        public InternalRequestInfo[] newArray(int size) {
            return new InternalRequestInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // A Parcel is an untagged sequence, so this order must match the reads in the Parcel
        // constructor exactly; adding a field means adding it at the same position in both
        // methods. streamHelperRequestInfo is not written and comes back null.
        out.writeInt(serialNo);
        out.writeInt(fetchType);
        out.writeInt(preloadCount);
        out.writeLong(now);
        out.writeLong(lookahead);
        out.writeLong(addedTime);
        out.writeLong(cuePointTime);
        out.writeString(placement);
        out.writeString(appSessionId);
        out.writeString(placementGroupName);
        out.writeString(groupName);
        out.writeString(fetchName);
        out.writeInt(unitId);
        // A null localExtra is written as "{}", so after a round trip it becomes an empty
        // JSONObject instead of null.
        out.writeString(localExtra != null ? localExtra.toString() : "{}");
        // writeStringArray accepts null, and createStringArray on the reading side then returns
        // null, so a null tag list stays null.
        out.writeStringArray(tagList != null ? tagList.toArray(new String[tagList.size()]) : null);
    }

    public InternalRequestInfo(Parcel in) {
        serialNo = in.readInt();
        fetchType = in.readInt();
        preloadCount = in.readInt();
        now = in.readLong();
        lookahead = in.readLong();
        addedTime = in.readLong();
        cuePointTime = in.readLong();
        placement = in.readString();
        appSessionId = in.readString();
        placementGroupName = in.readString();
        groupName = in.readString();
        fetchName = in.readString();
        unitId = in.readInt();
        // If the stored text does not parse, the error is logged and localExtra stays null; the
        // fields after it are still read.
        try {
            localExtra = new JSONObject(in.readString());
        } catch (Exception e) {
            DebugLog.logException(e);
        }
        String[] tmpTagList = in.createStringArray();
        if (tmpTagList != null) {
            // The list wraps the array directly and has a fixed size.
            tagList = Arrays.asList(tmpTagList);
        }
    }
    // End of the supporting to the Parcelable interface

}
