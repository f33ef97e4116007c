/*
 * Holds a post and two texts until a login-state change arrives, then calls the activity's
 * blockUser with the post and one of the texts.
 */
package app.feed;

import model.feed.DalbeViaBean;

import app.account.login.LoginStateListener;

import mobi.quarador.music.standard.DalbeViaSingleActivity;

public class DalbeViaDeepLinkCallback implements LoginStateListener {

    public final DalbeViaSingleActivity activity;
    public final DalbeViaBean dalbeViaPost;
    public final String translatedText;
    public final String originalText;

    public DalbeViaDeepLinkCallback(DalbeViaSingleActivity activity, DalbeViaBean dalbeViaPost, String translatedText, String originalText) {
        this.activity = activity;
        this.dalbeViaPost = dalbeViaPost;
        this.translatedText = translatedText;
        this.originalText = originalText;
    }

    @Override
    public void onLoggedIn() {
        // A login passes originalText and a logout passes translatedText, so swapping the two
        // fields changes which text blockUser receives.
        DalbeViaSingleActivity.blockUser(activity, dalbeViaPost, originalText);
    }

    @Override
    public void onLoggedOut() {
        DalbeViaSingleActivity.blockUser(activity, dalbeViaPost, translatedText);
    }
}
