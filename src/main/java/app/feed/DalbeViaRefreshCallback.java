/*
 * On a successful call, clears the application's DalbeVia hide ids, then posts a refresh
 * ActionPayload on the default EventBus to its subscribers.
 */
package app.feed;

import api.callback.ErrorIgnoringCallback;
import app.model.ActionType;

import org.greenrobot.eventbus.EventBus;

import app.model.ActionPayload;

import mobi.quarador.music.standard.application.SysApplication;

public final class DalbeViaRefreshCallback extends ErrorIgnoringCallback {
    @Override public void onSuccess(Object o) {
        SysApplication.instance.clearDalbeViaHideIds();
        EventBus.getDefault().post(new ActionPayload(ActionType.refresh));
    }
}
