/*
 * Models one key/value preference entry that Gson maps, where the key is text and the value may be
 * any object Gson produced or a caller set. Fluent methods and plain setters assign the same
 * fields, and equals, hashCode and toString all use exactly the key and the value.
 */
package io.swagger.client.membership.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class MemberAppProfilePreference {

    @SerializedName("preferenceKey")
    public String preferenceKey = null;

    @SerializedName("preferenceValue")
    public Object preferenceValue = null;

    private String toIndentedString(Object object) {
        if (object == null) { return "null"; }
        return object.toString().replace("\n", "\n    ");
    }

    @Override
    public boolean equals(Object other) {
        // This flag stays true throughout; the ternary below returns it when neither field
        // differs.
        boolean result = true;
        if (this == other) { return true; }

        if ((other == null) || (MemberAppProfilePreference.class != other.getClass())) { return false; }

        MemberAppProfilePreference memberAppProfilePreference = (MemberAppProfilePreference)other;
        // Returns false as soon as either comparison reports a difference, otherwise true. For
        // example, two entries with key "theme" but values "dark" and "light" are unequal.
        return (!StringUtils.equal(this.preferenceKey, memberAppProfilePreference.preferenceKey)) ||
                (!StringUtils.equal(this.preferenceValue, memberAppProfilePreference.preferenceValue)) ? false : result;
    }

    /**
     * The user preference key
     *
     * @return preferenceKey
     **/
    @ApiModelProperty(required = true, value = "The user preference key")
    public String getPreferenceKey() {
        return preferenceKey;
    }

    /**
     * Get preferenceValue
     *
     * @return preferenceValue
     **/
    @ApiModelProperty(required = true, value = "")
    public Object getPreferenceValue() {
        return preferenceValue;
    }

    @Override
    public int hashCode() { return StringUtils.hash(preferenceKey, preferenceValue); }

    public MemberAppProfilePreference preferenceKey(String preferenceKey) {
        this.preferenceKey = preferenceKey;
        return this;
    }

    public MemberAppProfilePreference preferenceValue(Object preferenceValue) {
        this.preferenceValue = preferenceValue;
        return this;
    }

    public void setPreferenceKey(String preferenceKey) {
        this.preferenceKey = preferenceKey;
    }

    public void setPreferenceValue(Object preferenceValue) {
        this.preferenceValue = preferenceValue;
    }

    @Override
    public String toString() {
        // StringBuilder用于获取字符串操作的缓存区
        final StringBuilder stringBuilder = new StringBuilder();

        // 向stringBuilder中添加数据。
        stringBuilder.append("class MemberAppProfilePreference {\n");
        stringBuilder.append("    preferenceKey: ").append(toIndentedString(this.preferenceKey)).append("\n");
        // The value is printed by its own toString, and toIndentedString indents any extra lines
        // of a nested structure.
        stringBuilder.append("    preferenceValue: ").append(toIndentedString(this.preferenceValue)).append("\n");
        stringBuilder.append("}");

        return stringBuilder.toString();
    }

}
