/*
 * Clears the provider's remembered previous state in the background, so that the next
 * AvidPublishAsyncTask does not skip its state as unchanged.
 */
package com.aldevio.avid.library.torrobex.walking.async;

public class AvidCleanupAsyncTask extends AvidAsyncTask
{
    public AvidCleanupAsyncTask(AvidAsyncTask.StateProvider stateProvider)
    {
        super(stateProvider);
    }

    @Override
    public String doInBackground(Object... params)
    {
        stateProvider.setPreviousState(null);
        return null;
    }
}
