/*
 * Shows a list of inbox messages in a RecyclerView, one ActionHolder row per message, inflated
 * with the activity's layout inflater. The list is held by reference, so callers that change it
 * must notify the adapter themselves.
 */
package app.comment.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import quarador.android.a541.R;

import io.swagger.client.inbox.model.InboxMessage;

import java.util.List;

import mobi.quarador.music.standard.mainView.viewHolder.ActionHolder;

public class InboxAdapter extends RecyclerView.Adapter {
    public List<InboxMessage> messages;
    public Activity activity;

    public InboxAdapter(Activity mContext, List<InboxMessage> messages) {
        this.activity = mContext;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ActionHolder) holder).bindModel(messages.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row gets the same view type and holder class, which is why onBindViewHolder can
        // cast to ActionHolder without a check.
        return new ActionHolder(this, activity.getLayoutInflater().inflate(R.layout.notzz_action_item, parent, false));
    }

}
