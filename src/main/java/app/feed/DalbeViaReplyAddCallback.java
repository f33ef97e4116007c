/*
 * Applies the result of posting a reply in DalbeViaReplyActivity. A reply is accepted only with a
 * nonzero post id, a user, content and meta. Then the post's engagement count and the comment's
 * reply count grow, artist replies also join the meta's top replies, and the reply is added to the
 * activity's list before the adapter refreshes and scrolls. Every path hides the progress
 * indicator; the cooldown source is stored only for an accepted reply.
 */
package app.feed;

import api.callback.ApiCallback;
import app.comment.adapter.DalbeViaReplyAdapter;
import i.a.a.f.t.cooldown.CoolDownManager;

import io.swagger.client.dalbevia.model.DalbeViaCommentMeta;
import io.swagger.client.dalbevia.model.DalbeViaReply;
import io.swagger.client.dalbevia.model.DalbeViaUser;

import java.util.ArrayList;
import java.util.List;

import mobi.quarador.music.standard.DalbeViaReplyActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class DalbeViaReplyAddCallback implements ApiCallback {
    public final DalbeViaReplyActivity activity;
    public final String source;

    public DalbeViaReplyAddCallback(DalbeViaReplyActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onError(Object message) {
        activity.setProgressVisible(false);
    }

    @Override
    public void onSuccess(Object message) {
        if (message instanceof DalbeViaReply) {
            DalbeViaReply entry = (DalbeViaReply)message;

            DalbeViaUser author = entry.getUser();
            if (entry.getPostId() != 0 &&
                    author != null &&
                    entry.getContent()!= null &&
                    entry.getMeta() != null) {

                if (activity.postItem != null) {
                    // postItem may still be null if the post has not loaded; the count is then
                    // skipped.
                    activity.postItem.engagementCount++;
                }

                DalbeViaCommentMeta meta = DalbeViaReplyActivity.getComment(activity).getMeta();
                meta.setReplyCount(meta.getReplyCount() + 1);
                if (author.getIsArtist()) {
                    List<DalbeViaReply> topReplies = meta.getTopReplies();
                    // Meta without a top-reply list gets a new one, which is set back on the meta
                    // so the artist reply is kept.
                    if (topReplies == null) {
                        topReplies = new ArrayList<DalbeViaReply>();
                    }

                    topReplies.add(entry);
                    meta.setTopReplies(topReplies);
                }

                DalbeViaReplyActivity.getTopReplies(activity).add(entry);
                if (DalbeViaReplyActivity.getAdapter(activity) != null) {
                    DalbeViaReplyAdapter adapter = DalbeViaReplyActivity.getAdapter(activity);
                    // The adapter's current reply count serves as the new reply's row position for
                    // the boost handling below.
                    int position = adapter.replies.size();

                    DalbeViaUser user = entry.getUser();
                    if (user == null || user.getIsArtist()) {
                        adapter.notifyDataSetChanged();
                    } else {
                        // A non-artist with a superstar count above 0 marks that row as the
                        // boosting position. With none, and when the reply is the current user's,
                        // boost options for the row are opened 100 ms later, after the data-set
                        // refresh above.
                        if (user.getSuperstarCount() > 0) {
                            adapter.boostingPosition = position;
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.notifyDataSetChanged();
                            if (user.getMemberAppProfileId() == SysApplication.userId) {
                                adapter.recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapter.refreshBoostOptions(position, user);
                                    }
                                }, 100);
                            }
                        }
                    }

                    // Scrolls using -1 once the adapter has been refreshed.
                    activity.scrollToPosition(-1);
                }

                activity.setProgressVisible(false);
                CoolDownManager.getInstance().storeMessage(source);
                // The current feed is reset to postItem so it carries the raised engagement count.
                SysApplication.instance.getDialogManager().setCurrentFeed(activity.postItem);

                return;
            }
        }

        // Reached for rejected replies or other payload types: only the progress indicator is
        // hidden.
        activity.setProgressVisible(false);
    }
}
