/*
 * Handles the result of deleting a reply for DalbeViaReplyAdapter. Success drops the row and
 * lowers the counts through removeReply. An error only logs, so the row stays.
 */
package app.comment.adapter;

import api.callback.ApiCallback;

import io.swagger.client.dalbevia.model.DalbeViaReply;

import app.log.Logger;

/**
 * Callback when deleting a reply
 */
public class FanReplyDeleteCallback implements ApiCallback {

    public final DalbeViaReplyAdapter adapter;
    public final DalbeViaReply reply;

    public FanReplyDeleteCallback(DalbeViaReplyAdapter adapter, DalbeViaReply reply) {

        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onSuccess(Object object) {

        Logger.FOREST.debug("delete success");
        // removeReply finds the reply by indexOf, so a reply no longer in the list changes
        // nothing.
        DalbeViaReplyAdapter.removeReply(adapter, reply);
    }

    @Override
    public void onError(Object object) {

        Logger.FOREST.debug("delete failed");
    }
}
