/*
 * Holds a list of preference entries as a request body that Gson maps from the preferences key.
 * The list starts empty, so items can be appended at once. Fluent setters return the same object
 * for chaining, and equality, hashing and text output all read only that one list.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

import java.util.ArrayList;
import java.util.List;

public class Body {

    @SerializedName("preferences")
    public List<MemberAppProfilePreference> preferences = new ArrayList<MemberAppProfilePreference>();

    /**
     * Puts four spaces after every newline so a nested object's multi-line text lines up under its
     * field label; null becomes the text "null".
     */
    private String toIndentedString(Object object) {
        if (object == null) { return "null"; }
        return object.toString().replace("\n", "\n    ");
    }

    /**
     * Appends to whatever list the field holds now, so it needs that list to be non-null. It is
     * non-null from construction unless a caller has replaced it through preferences or
     * setPreferences.
     */
    public Body addPreferencesItem(MemberAppProfilePreference MemberAppProfilePreference) {
        this.preferences.add(MemberAppProfilePreference);
        return this;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) { return true; }

        if ((other == null) || (Body.class != other.getClass())) { return false; }

        Body body = (Body)other;
        return StringUtils.equal(this.preferences, body.preferences);
    }

    /**
     * Get preferences
     *
     * @return preferences
     **/
    @ApiModelProperty(required = true, value = "")
    public List<MemberAppProfilePreference> getPreferences() {
        return preferences;
    }

    @Override
    public int hashCode() { return StringUtils.hash(preferences); }

    public Body preferences(List<MemberAppProfilePreference> MemberAppProfilePreferences) {
        this.preferences = MemberAppProfilePreferences;
        return this;
    }

    public void setPreferences(List<MemberAppProfilePreference> MemberAppProfilePreferences) {
        this.preferences = MemberAppProfilePreferences;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();

        // 向stringBuilder中添加数据。
        stringBuilder.append("class Body {\n");

        stringBuilder.append("    preferences: ").append(toIndentedString(this.preferences)).append("\n");
        stringBuilder.append("}");

        return stringBuilder.toString();
    }

}
