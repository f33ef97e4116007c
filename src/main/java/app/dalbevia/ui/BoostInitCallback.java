/*
 * Fills BoostFragment's list with its first page of inbox messages. On a matching response it
 * appends the messages and refreshes the adapter, or it shows the empty label when none came back.
 * Both success and error stop the swipe-refresh spinner and clear isInitRunning.
 */
package app.dalbevia.ui;

import android.view.View;

import api.callback.ApiCallback;

import io.swagger.client.inbox.model.InboxGetMessagesResponse;
import io.swagger.client.inbox.model.InboxMessage;

import java.util.List;

import app.log.Logger;
import mobi.quarador.music.standard.mainView.BoostFragment;

public class BoostInitCallback implements ApiCallback {

	public final BoostFragment boostFragment;

	public BoostInitCallback(BoostFragment fragment) {
		boostFragment = fragment;
	}

	@Override
	public void onError(Object error) {
		boostFragment.swipeRefreshLayout.setRefreshing(false);
		// Clearing isInitRunning lets the fragment start another initial load.
		boostFragment.isInitRunning = false;
	}

	@Override
	public void onSuccess(Object response) {
		// A response of any other type changes nothing, so the spinner and isInitRunning stay as
		// they were.
		if (response instanceof InboxGetMessagesResponse) {
			final List<InboxMessage> data = ((InboxGetMessagesResponse) response).getData();
			Logger.FOREST.debug("doShowInitData - actionList start");
			if (data.size() > 0) {
				// Messages are appended to whatever the list already holds; nothing here clears it
				// first.
				BoostFragment.getDataList(boostFragment).addAll(data);
				// The adapter may not exist yet. The data still goes into the list, and only the
				// redraw is skipped.
				if (BoostFragment.getAdapter(boostFragment) != null) {
					BoostFragment.getAdapter(boostFragment).notifyDataSetChanged();
				}
				// Sets footer state 3, the same state BoostLoadMoreCallback sets after a non-empty
				// page.
				BoostFragment.getLoadMoreFooter(boostFragment).setState(3);
			} else {
				boostFragment.tvNoRecord.setVisibility(View.VISIBLE);
			}
			boostFragment.swipeRefreshLayout.setRefreshing(false);
			boostFragment.isInitRunning = false;

			Logger.FOREST.debug("doShowInitData - actionList end");
		}
	}

}
