/*
 * Publishes a view state only when it differs from the last one recorded. doInBackground compares
 * against the provider's previous state, records the new state and builds the command.
 * onPostExecute sends that command to the targeted sessions and notifies the listener. An
 * unchanged state yields null, so injection is skipped but completion is still reported.
 */
package com.aldevio.avid.library.torrobex.walking.async;

import android.text.TextUtils;

import com.aldevio.avid.library.torrobex.registration.AvidAdSessionRegistry;
import com.aldevio.avid.library.torrobex.session.internal.InternalAvidAdSession;
import com.aldevio.avid.library.torrobex.utils.AvidCommand;
import com.aldevio.avid.library.torrobex.utils.AvidJSONUtil;

import java.util.HashSet;

import org.json.JSONObject;

public class AvidPublishAsyncTask extends AbstractAvidPublishAsyncTask
{
    public AvidPublishAsyncTask(AvidAsyncTask.StateProvider stateProvider,
            AvidAdSessionRegistry adSessionRegistry, HashSet<String> sessionIds, JSONObject state,
            double timestamp)
    {
        super(stateProvider, adSessionRegistry, sessionIds, state, timestamp);
    }

    /**
     * Sends the command to each registered session whose id is in sessionIds. Registered sessions
     * outside the set, and ids that have no registered session, get nothing.
     */
    private void injectCommand(String command)
    {
        for (InternalAvidAdSession adSession : adSessionRegistry.getInternalAvidAdSessions()) {
            if (sessionIds.contains(adSession.getAvidAdSessionId())) {
                adSession.publishNativeViewStateCommand(command, timestamp);
            }
        }
    }

    @Override
    public String doInBackground(Object... params)
    {
        if (AvidJSONUtil.equalStates(state, stateProvider.getPreviousState())) {
            return null;
        }
        // The state is stored before the command is built, so the next task compares against this
        // one. AvidCleanupAsyncTask resets it to null.
        stateProvider.setPreviousState(state);

        JSONObject json = AvidJSONUtil.getTreeJSONObject(state, timestamp);
        return AvidCommand.setNativeViewState(json.toString());
    }

    @Override
    public void onPostExecute(String command)
    {
        // isEmpty covers both the null returned for an unchanged state and an empty string.
        if (!TextUtils.isEmpty(command)) {
            injectCommand(command);
        }

        if(listener != null) {
            listener.onTaskCompleted(this);
        }
    }
}
