/*
 * Receives Appodeal native-ad events and logs each one; only a successful load goes any further.
 * That load posts an ActionRequest of type onNativeLoaded on the default EventBus, so subscribers
 * elsewhere can react. The MainActivity passed to the constructor is not kept.
 */
package app.feed;

import com.appodeal.ads.NativeAd;
import com.appodeal.ads.NativeCallbacks;

import app.log.Logger;
import app.model.ActionRequest;
import app.model.ActionType;

import org.greenrobot.eventbus.EventBus;

import mobi.quarador.music.standard.MainActivity;

public class AppodealNativeCallbacks implements NativeCallbacks {

    public AppodealNativeCallbacks(MainActivity mainActivity) {
    }

    @Override
    public void onNativeLoaded() {
        Logger.FOREST.debug("Appodeal onNativeLoaded");
        ActionRequest request = new ActionRequest(ActionType.onNativeLoaded);
        // Any subscriber on the default bus that is registered for ActionRequest receives this.
        // Failures, shows, clicks and expiry post nothing.
        EventBus.getDefault().post(request);
    }

    @Override
    public void onNativeFailedToLoad() {
        Logger.FOREST.debug("onNativeFailedToLoad");
    }

    @Override
    public void onNativeShown(NativeAd nativeAd) {
        Logger.FOREST.debug("Appodeal onNativeShown");
    }

    @Override
    public void onNativeClicked(NativeAd nativeAd) {
        Logger.FOREST.debug("Appodeal onNativeClicked");
    }

    @Override
    public void onNativeExpired() {
        Logger.FOREST.debug("Appodeal onNativeExpired");
    }
}
