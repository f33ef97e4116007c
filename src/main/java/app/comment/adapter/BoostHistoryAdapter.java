/*
 * Feeds a list of inbox messages to a RecyclerView, one boost_history_item row per message. The
 * constructor keeps the given list, and onCreateViewHolder builds a BoostHolder that also receives
 * this adapter. onBindViewHolder passes the message at each position, together with that position,
 * to the holder's bindModel.
 */
package app.comment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import quarador.android.a541.R;

import io.swagger.client.inbox.model.InboxMessage;

import java.util.List;

import mobi.quarador.music.standard.mainView.viewHolder.BoostHolder;

public class BoostHistoryAdapter extends RecyclerView.Adapter {

    public List<InboxMessage> messages;

    public BoostHistoryAdapter(List<InboxMessage> messages) {
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BoostHolder viewHolder = (BoostHolder) holder;
        // Positions come from getItemCount, so they stay within the list's size.
        viewHolder.bindModel(messages.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.boost_history_item, parent, false);
        return new BoostHolder(this, view);
    }
}
