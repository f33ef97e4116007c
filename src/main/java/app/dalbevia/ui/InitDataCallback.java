/*
 * Handles the reply to ActionFragment's first inbox request. A non-empty page records the first
 * message's id and whether it lacks the READ label, then fills the data list. An empty page shows
 * the no-data view. A wrong reply type or an error goes to finishInit instead.
 */
package app.dalbevia.ui;

import api.callback.ApiCallback;

import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxMessage;

import java.util.List;

import mobi.quarador.music.standard.mainView.ActionFragment;

import app.log.Logger;

public class InitDataCallback implements ApiCallback {
    public final ActionFragment fragment;

    public InitDataCallback(ActionFragment actionFragment) {
        this.fragment = actionFragment;
    }

    @Override
    public void onSuccess(Object obj) {
        if (obj instanceof InboxGetMessagesResponse) {
            List<InboxMessage> data = ((InboxGetMessagesResponse) obj).getData();
            Logger.FOREST.debug("doShowInitData - actionList start", new Object[0]);
            int count;
            if (data == null) {
                count = 0;
            } else {
                count = data.size();
            }
            if (count > 0) {
                InboxMessage message = data.get(0);
                ActionFragment.updateLatestTimestamp(this.fragment, message.getMessageId().longValue(),
                        !message.getLabels().contains(InboxMessage.LabelsEnum.READ));
                ActionFragment.getDataList(this.fragment).addAll(data);
                // Load-more is enabled only for a full page: 19 messages leave the footer state
                // unchanged, while 20 set it to 3.
                if (count >= 20) {
                    ActionFragment.setLoadMoreState(this.fragment, 3);
                }
            } else {
                ActionFragment.setNoDataVisible(this.fragment, true);
            }
            ActionFragment.hideRefreshing(this.fragment);
            ActionFragment.refreshAdapter(this.fragment);
            ActionFragment.setInitRunning(this.fragment, false);
            // A load of new data that was requested during this first load starts only now, after
            // initRunning has been cleared.
            if (ActionFragment.isWaitLoadNewData(this.fragment)) {
                ActionFragment.loadNewData(this.fragment);
            }
            Logger.FOREST.debug("doShowInitData - actionList end", new Object[0]);
        } else {
            ActionFragment.finishInit(this.fragment);
        }
    }

    @Override
    public void onError(Object obj) {
        ActionFragment.finishInit(this.fragment);
    }
}
