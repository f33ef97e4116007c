/*
 * Handles the reply to ActionFragment's load-more request. Replies that arrive while the footer is
 * at 0 are dropped. A page is appended at the end of the list with the footer set to 3, an empty
 * page sets 2, and a wrong reply type or an error sets 4.
 */
package app.dalbevia.ui;

import api.callback.ApiCallback;

import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxMessage;

import java.util.Iterator;
import java.util.List;

import mobi.quarador.music.standard.mainView.ActionFragment;

import app.log.Logger;

public class LoadMoreMessagesCallback implements ApiCallback {
    public final ActionFragment fragment;

    public LoadMoreMessagesCallback(ActionFragment actionFragment) {
        this.fragment = actionFragment;
    }

    @Override
    public void onSuccess(Object obj) {
        if (ActionFragment.getLoadMoreFooter(this.fragment).state == 0) {
            Logger.FOREST.debug("loadMoreData: STATE_DISABLED", new Object[0]);
            return;
        }
        if (obj instanceof InboxGetMessagesResponse) {
            List<InboxMessage> data = ((InboxGetMessagesResponse) obj).getData();
            if (data != null && data.size() > 0) {
                int size = ActionFragment.getDataList(this.fragment).size();
                if (size > 0) {
                    long lastMessageId = ((InboxMessage) ActionFragment.getDataList(this.fragment).get(size - 1)).getMessageId();
                    // Drop messages that are already in the list
                    Iterator<InboxMessage> iterator = data.iterator();
                    // Removes only the leading messages whose id is at least the last shown id,
                    // and stops at the first smaller one, which it keeps. With a last id of 50 and
                    // a page of 52, 50, 49, 48, messages 52 and 50 are removed from the page list,
                    // and 49 and 48 are inserted from position size.
                    while (iterator.hasNext() && iterator.next().getMessageId() >= lastMessageId) {
                        iterator.remove();
                    }
                }
                int insertedCount = data.size();
                if (insertedCount > 0) {
                    ActionFragment.getDataList(this.fragment).addAll(data);
                    if (ActionFragment.getActionAdapter(this.fragment) != null) {
                        ActionFragment.getActionAdapter(this.fragment).notifyItemRangeInserted(size, insertedCount);
                    }
                }
                ActionFragment.setLoadMoreState(this.fragment, 3);
            } else {
                ActionFragment.setLoadMoreState(this.fragment, 2);
            }
        } else {
            ActionFragment.setLoadMoreState(this.fragment, 4);
        }
    }

    @Override
    public void onError(Object obj) {
        ActionFragment.setLoadMoreState(this.fragment, 4);
    }
}
