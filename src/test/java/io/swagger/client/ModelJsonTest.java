/*
 * Round-trips the generated feed models through Gson: wire names and enum texts are read into
 * fields and written back unchanged.
 */
package io.swagger.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import io.swagger.client.feed.model.FeedGetPostsResponse;
import io.swagger.client.feed.model.FeedPost;

public class ModelJsonTest {

    private final Gson gson = new Gson();

    @Test
    public void postsResponseReadsAndWritesWireNames() {
        String json = "{\"code\":0,\"message\":\"ok\",\"data\":[{\"postId\":7,\"postType\":\"VIDEO\","
                + "\"postStatus\":\"DONE\",\"commentCount\":2}]}";

        FeedGetPostsResponse response = gson.fromJson(json, FeedGetPostsResponse.class);

        FeedPost post = response.getData().get(0);
        assertEquals(Long.valueOf(7), post.postId);
        assertEquals(FeedPost.PostTypeEnum.VIDEO, post.postType);
        assertEquals(FeedPost.PostStatusEnum.DONE, post.postStatus);
        String written = gson.toJson(post);
        // The message argument shows the written JSON if the check fails.
        assertTrue(written, written.contains("\"postType\":\"VIDEO\""));
        assertTrue(written, written.contains("\"postStatus\":\"DONE\""));
    }

    @Test
    public void unknownEnumTextReadsAsNull() {
        // Enum text must match exactly, so lower-case done matches no constant and the field is
        // left null instead of failing the parse.
        FeedPost post = gson.fromJson("{\"postStatus\":\"done\"}", FeedPost.class);

        assertNull(post.postStatus);
    }
}
