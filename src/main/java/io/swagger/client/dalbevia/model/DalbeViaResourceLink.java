/*
 * Describes one resource link: an integer type, a file format and a URL, mapped to JSON keys by
 * @SerializedName. Every field starts with a fixed default (type 1, format mp4 and a preset URL
 * string). A link built with new, or parsed from JSON without one of these keys, carries those
 * values rather than null. Builder methods return this for chaining, and equals, hashCode and
 * toString cover all three fields.
 */
package io.swagger.client.dalbevia.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModelProperty;

public class DalbeViaResourceLink {

    @SerializedName("type")
    public Integer type = 1;

    @SerializedName("format")
    public String format = "mp4";

    /**
     * The default URL is a fixed string that every new instance holds until url(...) or
     * setUrl(...) replaces it. It takes part in equals, hashCode and toString, so two links left
     * at their defaults also match on it.
     */
    @SerializedName("url")
    public String url = "https://video.example/testenv/sampleapp/video_temp/TEST_VIDEO_LINK.mp4?X-Amz-Security-Token=TEST_SECTOKEN&X-Amz-Algorithm=AWS4-HMAC-SHA256&X-Amz-Date=20170510T083334Z&X-Amz-SignedHeaders=host&X-Amz-Expires=3599&X-Amz-Credential=TESTCREDENTIAL&X-Amz-Signature=TESTSIGNATURE";

    /**
     * type is a boxed Integer and is stored as given, null included. Nothing here checks the value
     * against an allowed set.
     */
    public DalbeViaResourceLink type(Integer type) {
        this.type = type;
        return this;
    }

    @ApiModelProperty("The type of this resource")
    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public DalbeViaResourceLink format(String format) {
        this.format = format;
        return this;
    }

    @ApiModelProperty("The format of this file.")
    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public DalbeViaResourceLink url(String url) {
        this.url = url;
        return this;
    }

    @ApiModelProperty("\"The link which is used for uploading resource. Warning: Please finish all the uploading procedure in the given time (default: 10 minutes)\"")
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        DalbeViaResourceLink dalbeViaResourceLink = (DalbeViaResourceLink) o;
        return StringUtils.equal(this.type, dalbeViaResourceLink.type) &&
                StringUtils.equal(this.format, dalbeViaResourceLink.format) &&
                StringUtils.equal(this.url, dalbeViaResourceLink.url);
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(type, format, url);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class DalbeViaResourceLink {\n");

        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    format: ").append(toIndentedString(format)).append("\n");
        // Prints the whole URL string, query part included, so logging a link writes the full
        // string out.
        sb.append("    url: ").append(toIndentedString(url)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }
}
