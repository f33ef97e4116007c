/*
 * Carries a single upload resource type as a request body, mapping the JSON key resourceType to a
 * nested enum. Gson uses the enum's Adapter to turn each constant into its string value and back,
 * so the JSON text and the constant set must stay matched. Equality, hashing and the text form all
 * depend only on resourceType.
 */
package io.swagger.client.membership.model;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonWriter;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;

public class Body1 {

    @SerializedName("resourceType")
    public ResourceTypeEnum resourceType = null;

    private String toIndentedString(Object object) {
        if (object == null) { return "null"; }
        return object.toString().replace("\n", "\n    ");
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) { return true; }

        // Because this compares exact classes, an instance of a subclass is never equal to a Body1
        // by this method.
        if ((other == null) || (Body1.class != other.getClass())) { return false; }

        Body1 body1 = (Body1)other;

        return StringUtils.equal(this.resourceType, body1.resourceType);
    }

    /**
     * The upload resource type.
     *
     * @return resourceType
     **/
    @ApiModelProperty(required = true, value = "The upload resource type.")
    public ResourceTypeEnum getResourceType() {
        return resourceType;
    }

    @Override
    public int hashCode() { return StringUtils.hash(resourceType); }

    public Body1 resourceType(ResourceTypeEnum resourceType) {
        this.resourceType = resourceType;
        return this;
    }

    public void setResourceType(ResourceTypeEnum resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public String toString() {
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("class Body1 {\n");

        stringBuilder.append("    resourceType: ").append(toIndentedString(resourceType)).append("\n");
        stringBuilder.append("}");
        return stringBuilder.toString();
    }

    /**
     * The upload resource type.
     */
    @JsonAdapter(ResourceTypeEnum.Adapter.class)
    public enum ResourceTypeEnum {
AVATAR("AVATAR"),
        PHOTO("PHOTO"),
        VIDEO("VIDEO");

        public String value;

        ResourceTypeEnum(String value) {
            this.value = value;
        }

        /**
         * Scans the constants in declaration order and returns the first whose value equals the
         * text exactly, case included. Unknown text such as "avatar" returns null rather than
         * throwing.
         */
        public static ResourceTypeEnum fromValue(String text) {
            for (ResourceTypeEnum b : ResourceTypeEnum.values()) {
                if (String.valueOf(b.value).equals(text)) {
                    return b;
                }
            }
            return null;
        }

        public String getValue() { return value; }

        @Override
        public String toString() { return String.valueOf(value); }

        public static class Adapter extends TypeAdapter<ResourceTypeEnum> {

            @Override
            public void write(JsonWriter jsonWriter, ResourceTypeEnum opType) throws IOException {
                // Writes the value field rather than the constant name, so the two could differ
                // without changing the JSON.
                jsonWriter.value(opType.getValue());
            }

            @Override
            public ResourceTypeEnum read(com.google.gson.stream.JsonReader jsonReader) throws IOException {
                // Reads the token as a string and resolves it through fromValue, so an
                // unrecognised value yields a null field instead of a parse error.
                String str = String.valueOf(jsonReader.nextString());
                return ResourceTypeEnum.fromValue(str);
            }
        }
    }

}
