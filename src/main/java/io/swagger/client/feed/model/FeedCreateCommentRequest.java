/*
 * Wraps a single message context as the body for creating a comment, mapped by Gson to the JSON
 * key "context". The context starts null, and the API metadata marks it required, so it should be
 * set through the chaining context(...) or through setContext before the request is sent. equals,
 * hashCode and toString all rest on this one field.
 */
package io.swagger.client.feed.model;

import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * comment object
 */
@ApiModel(description = "comment object")
public class FeedCreateCommentRequest  {
    @SerializedName("context")
    public FeedMessageContext context = null;

    public FeedCreateCommentRequest context(FeedMessageContext context) {
        this.context = context;
        return this;
    }

    /**
     * Get context
     * @return context
     **/
    @ApiModelProperty(required = true, value = "")
    public FeedMessageContext getContext() {
        return context;
    }

    public void setContext(FeedMessageContext context) {
        this.context = context;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || FeedCreateCommentRequest.class != o.getClass()) {
            return false;
        }
        FeedCreateCommentRequest feedCreateCommentRequest = (FeedCreateCommentRequest) o;
        // Equality depends only on context, so two requests carrying matching contexts compare
        // equal. hashCode below uses the same single field.
        return StringUtils.equal(this.context, feedCreateCommentRequest.context);
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(context);
    }


    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class FeedCreateCommentRequest {\n");

        sb.append("    context: ").append(toIndentedString(context)).append("\n");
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
        // A multi-line context is indented four spaces per inner line so it nests under the
        // "context:" label.
        return o.toString().replace("\n", "\n    ");
    }

}
