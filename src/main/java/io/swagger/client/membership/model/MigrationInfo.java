/*
 * Reports migration progress as an integer percentage plus the names of finished items, as Gson
 * maps them. Unlike Body and MemberMeUploadLink, the finished list starts as null and is created
 * only on the first addFinishedItemsItem call, so a fresh object has no list at all. equals,
 * hashCode and toString use both fields.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

public class MigrationInfo {

    @SerializedName("progress")
    public Integer progress = null;

    @SerializedName("finishedItems")
    public List<String> finishedItems = null;

    private String toIndentedString(Object object) {
        if (object == null) {
            return "null";
        }
        return object.toString().replace("\n", "\n    ");
    }

    public MigrationInfo addFinishedItemsItem(String finishedItem) {
        // Creates the list on first use, so adding works even when the field was never set or was
        // set to null by finishedItems(null) or setFinishedItems(null).
        if (this.finishedItems == null) {
            this.finishedItems = new ArrayList();
        }
        this.finishedItems.add(finishedItem);
        return this;
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (this == other) {
            return true;
        }

        if ((other == null) || (MigrationInfo.class != other.getClass())) {
            return false;
        }

        MigrationInfo migrationInfo = (MigrationInfo)other;
        // Returns false when progress or the finished list differs, otherwise true.
        return (!StringUtils.equal(this.progress, migrationInfo.progress)) ||
                (!StringUtils.equal(this.finishedItems, migrationInfo.finishedItems)) ? false : result;
    }

    public MigrationInfo finishedItems(List<String> finishedItems) {
        this.finishedItems = finishedItems;
        return this;
    }

    /**
     * Finished migration items.
     *
     * @return finishedItems
     **/
    @ApiModelProperty("Finished migration items.")
    public List<String> getFinishedItems() {
        return finishedItems;
    }

    /**
     * The percentage of the current migration status. (100 = migration has been finished. )
     *
     * @return progress
     **/
    @ApiModelProperty("The percentage of the current migration status. (100 = migration has been finished. )")
    public Integer getProgress() {
        return progress;
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(progress, finishedItems);
    }

    public MigrationInfo progress(Integer progress) {
        this.progress = progress;
        return this;
    }

    public void setFinishedItems(List<String> finishedItems) {
        this.finishedItems = finishedItems;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("class MigrationInfo {\n");

        stringBuilder.append("    progress: ").append(toIndentedString(this.progress)).append("\n");
        // An object never given items prints "finishedItems: null", while an empty list prints [].
        stringBuilder.append("    finishedItems: ").append(toIndentedString(this.finishedItems)).append("\n");
        stringBuilder.append("}");

        return stringBuilder.toString();
    }

}
