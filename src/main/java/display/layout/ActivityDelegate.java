/*
 * Forwards an Activity's lifecycle callbacks to one handler object: a preview handler when the
 * intent extras carry a non-null "INTENT_PREVIEW_FETCH_ADLIST" string, and a standard handler
 * otherwise. onCreate picks the handler, and onNewIntent may replace it. onResume launches the
 * handler once per resume cycle and publishes it as the AdController singleton's viewHost, which
 * onDestroy clears. Exceptions are caught in every callback; some log them and call recover() on
 * the handler, while others discard them.
 */
package display.layout;

import display.layout.sdk.manager.AdController;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import app.advertising.DebugLog;
import display.layout.media.ActivityHandlers;
import display.layout.media.ActivityHandlers.PreviewActivityHandler;
import display.layout.media.ActivityHandlers.StandardActivityHandler;

public class ActivityDelegate {

    /**
     * Null until onCreate builds a handler and again after onDestroy, so every callback checks for
     * null before using it.
     */
    public ActivityHandlers.ActivityHandler handler = null;
    /**
     * Set after launch() in onResume and cleared in onPause, so each resume after a pause launches
     * the handler again.
     */
    public boolean started = false;
	public Activity activity = null;

	public ActivityDelegate( Activity activity) {
		this.activity = activity;
	}


	public void onCreate( Bundle savedInstanceState) {
        try {
            Bundle extras = activity.getIntent().getExtras();
            // With no extras the standard handler is created.
            boolean isPreview = (extras != null && extras.getString("INTENT_PREVIEW_FETCH_ADLIST") != null);

            if(isPreview){
                handler = new PreviewActivityHandler( activity);
                // The preview handler is given the intent extras rather than savedInstanceState,
                // so saved state is not passed to it.
                handler.create(extras);
            }
            else {
                handler = new StandardActivityHandler( activity);
                handler.create( savedInstanceState);
            }

        } catch(Exception e){
            DebugLog.logException(e);
            // Recovery is tried only if the handler was assigned before the failure, and a failure
            // inside recover() is ignored.
            if( handler != null) try {
                DebugLog.logException(e);
                handler.recover();
            } catch (Exception e2) { }
        }
	}



    public void onNewIntent( Intent intent) {
        try {

            //
            //  A preview fetching the ad list switches to the preview handler. Launching
            //  waits until onResume() is called.
            //
            boolean isPreview = (intent.getExtras() != null && intent.getExtras().getString("INTENT_PREVIEW_FETCH_ADLIST") != null);
            // Keeps an existing preview handler instead of rebuilding it when another preview
            // intent arrives.
            boolean currentIsPreview = handler instanceof PreviewActivityHandler;

            if( isPreview) {
                if (!currentIsPreview) {
                    handler = new PreviewActivityHandler(activity);
                    handler.create(intent.getExtras());
                }
            }
            else {
                AdController manager = AdController.getInstance( activity.getApplicationContext());
                // A non-preview intent replaces the handler only when the controller is enabled,
                // ready and its settings ask for it; otherwise the current handler, even a preview
                // one, stays.
                if (manager.enabled && manager.ready && manager.adSettings.recreateOnNewIntent) {
                    handler = new StandardActivityHandler(activity);
                    // Created with null state because a new intent brings no saved bundle.
                    handler.create(null);
                }
            }
        }
        catch( Exception e) { if(handler != null) try { DebugLog.logException(e); handler.recover(); } catch(Exception e2){  }; }
    }



    public void onStart() {
        try {
            if(handler != null)
                handler.restart();
        } catch(Exception e){}
    }



	public void onResume() {

        try {
            if( ! started) {
                if( handler != null )
                    handler.launch();
                started = true;
            }
            // resume() runs on every onResume, including the first one right after launch().
            if( handler != null )
                handler.resume();

            //
            //  Register the current handler with the manager.
            //
            AdController manager = AdController.getInstance( activity);
            // Assigned even when handler is null, which leaves the controller with no host.
            manager.viewHost = handler;
        } catch(Exception e){
            DebugLog.logException(e);
            if( handler != null) try { DebugLog.logException(e); handler.recover(); } catch(Exception e2) { };
        }
	}



    public void onPause() {
        try {
            if( handler != null)
                handler.pause();
            // Cleared only when pause() does not throw, so after a failed pause the next onResume
            // skips launch().
            started = false;
        } catch(Exception e) {
            if( handler != null) try { DebugLog.logException(e); handler.recover(); } catch(Exception e2) { };
        }
	}



    public void onStop() {
        try {
            if(handler != null)
                handler.stop();
        } catch(Exception e) {
            if( handler != null) try { DebugLog.logException(e); handler.recover(); } catch(Exception e2) { };
        }
    }


    public void onDestroy() {
        try {
            if( handler != null) {
                handler.destroy();
                // Nulling the handler makes any later callback skip it.
                handler = null;
            }
            //
            //  Unregister the handler from the manager.
            //
            AdController manager = AdController.getInstance( activity);
            // Cleared even if there was no handler to destroy.
            manager.viewHost = null;
        } catch(Exception e){
            //  Swallow
        }
	}


	public void onConfigurationChanged( Configuration newConfig) {
        try {
            if(handler != null)
                handler.configurationChanged( newConfig);
        }
        catch(Exception e){} //swallow on config change
	}




	public void onSaveInstanceState( Bundle outState) {
        try {
            if(handler != null)
                handler.saveState( outState);
        }
        catch(Exception e){}
	}
}
