/*
 * Builds a native-view-state command from the state and timestamp in doInBackground. onPostExecute
 * then hands it to each registered session whose id is in the task's set, through that session's
 * empty-state publish method. Unlike AvidPublishAsyncTask, it neither compares against nor updates
 * the provider's previous state, so it always produces a command.
 */
package com.aldevio.avid.library.torrobex.walking.async;

import com.aldevio.avid.library.torrobex.registration.AvidAdSessionRegistry;
import com.aldevio.avid.library.torrobex.session.internal.InternalAvidAdSession;
import com.aldevio.avid.library.torrobex.utils.AvidCommand;
import com.aldevio.avid.library.torrobex.utils.AvidJSONUtil;

import java.util.HashSet;

import org.json.JSONObject;

public class AvidEmptyPublishAsyncTask extends AbstractAvidPublishAsyncTask
{
    public AvidEmptyPublishAsyncTask(AvidAsyncTask.StateProvider stateProvider,
            AvidAdSessionRegistry adSessionRegistry, HashSet<String> sessionIds, JSONObject state,
            double timestamp)
    {
        super(stateProvider, adSessionRegistry, sessionIds, state, timestamp);
    }

    @Override
    public String doInBackground(Object... params)
    {
        JSONObject json = AvidJSONUtil.getTreeJSONObject(state, timestamp);
        return AvidCommand.setNativeViewState(json.toString());
    }

    /**
     * Receives doInBackground's result, delivers it only to registered sessions listed in
     * sessionIds, and only then reports completion.
     */
    @Override
    public void onPostExecute(String command)
    {
        for (InternalAvidAdSession adSession : adSessionRegistry.getInternalAvidAdSessions()) {
            if (sessionIds.contains(adSession.getAvidAdSessionId())) {
                adSession.publishEmptyNativeViewStateCommand(command, timestamp);
            }
        }

        // The listener is optional, so completion is reported only when one has been set.
        if(listener != null) {
            listener.onTaskCompleted(this);
        }
    }
}
