/*
 * Appends the next page of inbox messages to BoostFragment's list and sets the load-more footer
 * state. A response that arrives while the footer is in state 0 is dropped. Otherwise, leading
 * messages whose ids are not below the last shown id are removed, and the rest is inserted with a
 * range notification. A non-empty page sets state 3, an empty page sets state 2, and an error or
 * wrong response type sets state 4.
 */
package app.dalbevia.ui;

import api.callback.ApiCallback;

import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxMessage;

import java.util.Iterator;
import java.util.List;

import app.log.Logger;
import mobi.quarador.music.standard.mainView.BoostFragment;

public class BoostLoadMoreCallback implements ApiCallback {
    public final BoostFragment boostFragment;

    public BoostLoadMoreCallback(BoostFragment boostFragment) {
        this.boostFragment = boostFragment;
    }

    @Override
    public void onError(Object error) {
        Logger.FOREST.info("loadMordData() - onError: %s", error);
        BoostFragment.getLoadMoreFooter(boostFragment).setState(4);
    }

    @Override
    public void onSuccess(Object response) {
        // State 0 is checked before anything else, so a late response leaves both the list and the
        // footer untouched.
        if (BoostFragment.getLoadMoreFooter(boostFragment).state == 0) {
            Logger.FOREST.debug("loadMoreData: STATE_DISABLED");
            return;
        }
        Logger.FOREST.debug("loadMordData() - onSuccess: ");
        if (response instanceof InboxGetMessagesResponse) {
            final List<InboxMessage> data = ((InboxGetMessagesResponse) response).getData();
            if (data.size() > 0) {
                {
                    int oldMessageListSize = BoostFragment.getDataList(boostFragment).size();
                    // An empty list has no last id, so the whole page is kept.
                    if (oldMessageListSize > 0) {
                        // drop leading messages that are not older than the last one already shown
                        final long lastMsgId = ((InboxMessage) BoostFragment.getDataList(boostFragment).get(oldMessageListSize - 1)).getMessageId();
                        Iterator<InboxMessage> iterator = data.iterator();
                        while (iterator.hasNext()) {
                            InboxMessage message = iterator.next();
                            // Trimming stops at the first smaller id. Example: with last shown id
                            // 100 and a page of [102, 100, 99, 98], ids 102 and 100 are removed,
                            // the loop stops at 99, and [99, 98] is appended.
                            if (message.getMessageId() >= lastMsgId) {
                                iterator.remove();
                            } else {
                                break;
                            }
                        }
                    }
                }
                // This counts what is left after trimming. If every message was removed, nothing
                // is inserted, yet the footer still moves to state 3 because the raw page was not
                // empty.
                int loadedCount = data.size();
                if (loadedCount > 0) {
                    // The size taken before addAll is the first new position. Example: 20 existing
                    // rows plus 2 new ones gives notifyItemRangeInserted(20, 2).
                    int oldListSize = BoostFragment.getDataList(boostFragment).size();
                    BoostFragment.getDataList(boostFragment).addAll(data);
                    if (BoostFragment.getAdapter(boostFragment) != null) {
                        BoostFragment.getAdapter(boostFragment).notifyItemRangeInserted(oldListSize, loadedCount);
                    }
                }
                BoostFragment.getLoadMoreFooter(boostFragment).setState(3);
            } else {
                // An empty raw page sets footer state 2 and leaves the list as it is.
                BoostFragment.getLoadMoreFooter(boostFragment).setState(2);
            }
        } else {
            // A response of any other type is logged with a null error and handled like onError.
            Logger.FOREST.info("loadMordData() - onError: %s", (Object) null);
            BoostFragment.getLoadMoreFooter(boostFragment).setState(4);
        }
    }
}
