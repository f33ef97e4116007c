/*
 * Holds the shared inputs of the publish tasks: the session registry, the set of session ids to
 * target, the view-state JSON and its timestamp. All of these are fixed at construction and passed
 * up, with the state provider, to AvidAsyncTask. Subclasses read these fields in doInBackground
 * and onPostExecute to build a command and deliver it.
 */
package com.aldevio.avid.library.torrobex.walking.async;

import com.aldevio.avid.library.torrobex.registration.AvidAdSessionRegistry;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class AbstractAvidPublishAsyncTask extends AvidAsyncTask
{
    public final AvidAdSessionRegistry adSessionRegistry;
    public final HashSet<String> sessionIds;
    public final JSONObject        state;
    public final double            timestamp;

    public AbstractAvidPublishAsyncTask(AvidAsyncTask.StateProvider stateProvider,
            AvidAdSessionRegistry avidAdSessionRegistry, HashSet<String> sessionIds,
            JSONObject state, double timestamp)
    {
        super(stateProvider);
        this.adSessionRegistry = avidAdSessionRegistry;
        // The ids are copied into a new set, so later changes the caller makes to its own set do
        // not change which sessions this task publishes to. A null argument throws here.
        this.sessionIds = new HashSet<String>(sessionIds);
        this.state = state;
        this.timestamp = timestamp;
    }

    public AvidAdSessionRegistry getAdSessionRegistry() { return adSessionRegistry; }
    public HashSet<String> getSessionIds() { return sessionIds; }

    public JSONObject getState() { return state; }
    public double getTimestamp() { return timestamp; }
}
