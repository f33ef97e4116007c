/*
 * Handles the reply to ActionFragment's request for newer messages: they are inserted at the top
 * of the list and their number is added to the new-message count. Every path, including errors and
 * empty or unexpected replies, clears the new-data-loading flag.
 */
package app.dalbevia.ui;

import api.callback.ApiCallback;

import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxMessage;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.mainView.ActionFragment;

public class RefreshMessagesCallback implements ApiCallback {
    public final ActionFragment fragment;

    public RefreshMessagesCallback(ActionFragment actionFragment) {
        this.fragment = actionFragment;
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj instanceof InboxGetMessagesResponse) {
            List<InboxMessage> data = ((InboxGetMessagesResponse) obj).getData();
            if (data != null && data.size() != 0) {
                List<InboxMessage> newMessages = new ArrayList<>();
                // An empty list gives -1, so every message with a non-negative id counts as new.
                long firstMessageId = ActionFragment.getDataList(this.fragment).size() > 0
                        ? ((InboxMessage) ActionFragment.getDataList(this.fragment).get(0)).getMessageId().longValue() : -1L;
                // Collect only messages newer than the first one already shown
                for (InboxMessage message : data) {
                    // Collects the leading messages newer than the first shown one and stops at
                    // the first that is not. With a first shown id of 50 and a page of 53, 52, 50,
                    // 49, messages 53 and 52 go to positions 0 and 1 and the count rises by 2.
                    if (message.getMessageId() <= firstMessageId) {
                        break;
                    }
                    newMessages.add(message);
                }
                int size = newMessages.size();
                if (size > 0) {
                    ActionFragment.getDataList(this.fragment).addAll(0, newMessages);
                    if (ActionFragment.getActionAdapter(this.fragment) != null) {
                        ActionFragment.getActionAdapter(this.fragment).notifyItemRangeInserted(0, size);
                    }
                    // The latest timestamp takes the page's first id, marked as unread.
                    ActionFragment.updateLatestTimestamp(this.fragment, data.get(0).getMessageId().longValue(), true);
                    ActionFragment actionFragment = this.fragment;
                    ActionFragment.setNewMessageCount(actionFragment, ActionFragment.getNewMessageCount(actionFragment) + size);
                } else if (ActionFragment.getDataList(this.fragment).size() == 0) {
                    ActionFragment.finishInit(this.fragment);
                }
                ActionFragment.setNewDataLoading(this.fragment, false);
                return;
            }
            ActionFragment.setNewDataLoading(this.fragment, false);
        } else {
            ActionFragment.setNewDataLoading(this.fragment, false);
        }
    }

    @Override
    public void onError(Object obj) {
        ActionFragment actionFragment = this.fragment;
        ActionFragment.setNewDataLoading(actionFragment, false);
    }
}
