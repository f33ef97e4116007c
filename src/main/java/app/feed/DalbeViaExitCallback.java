package app.feed;

import api.callback.ErrorIgnoringCallback;

import app.account.login.BoostUtils;

import io.swagger.client.dalbevia.model.DalbeViaPost;

import mobi.quarador.music.standard.DalbeViaCommentActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class DalbeViaExitCallback extends ErrorIgnoringCallback {
    public DalbeViaExitCallback(DalbeViaCommentActivity activity) { }

    @Override
    public void onSuccess(Object o) {

        // Only a DalbeViaPost result is used: it is parsed and passed to the dialog manager;
        // anything else is ignored.
        if (o instanceof DalbeViaPost) {
            SysApplication.instance.getDialogManager().setCurrentFeed(BoostUtils.parseDalbeViaPost((DalbeViaPost) o));
        }
    }
}
