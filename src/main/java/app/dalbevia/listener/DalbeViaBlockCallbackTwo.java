/*
 * API callback for a request about one feed item. A failure shows a short toast built from the
 * feed_block_notify string in the holder's context, and a success removes the item from the
 * holder's adapter.
 */
package app.dalbevia.listener;

import android.widget.Toast;

import androidx.annotation.NonNull;

import app.session.AppHelper;

import quarador.android.a541.R;

import api.callback.ApiCallback;

import model.feed.DalbeViaBean;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

public class DalbeViaBlockCallbackTwo implements ApiCallback {

    public final DalbeViaHolder holder;
    public final DalbeViaBean item;

    public DalbeViaBlockCallbackTwo(@NonNull DalbeViaHolder holder, @NonNull DalbeViaBean item) {
        this.holder = holder;
        this.item = item;
    }

    /**
     * The error object is not read, so every failure shows the same toast whatever its content.
     */
    @Override
    public void onError(@NonNull Object object) {
        AppHelper.makeToastFromResource(DalbeViaHolder.getContext(holder), R.string.feed_block_notify,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(@NonNull Object object) {
        // On success the item is only removed from the adapter. Unlike DalbeViaBlockCallbackThree,
        // no post id is recorded as hidden.
        DalbeViaHolder.getAdapter(holder).removeItem(item);
    }
}
