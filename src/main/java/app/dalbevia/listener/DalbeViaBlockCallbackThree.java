/*
 * API callback for a request about one feed item. A failure shows a short toast from
 * feed_block_notify, and a success both records the post id with the application instance and
 * removes the item from the holder's adapter.
 */
package app.dalbevia.listener;

import android.widget.Toast;

import androidx.annotation.NonNull;

import app.session.AppHelper;

import quarador.android.a541.R;

import api.callback.ApiCallback;

import model.feed.DalbeViaBean;

import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

public class DalbeViaBlockCallbackThree implements ApiCallback {

    public final DalbeViaHolder holder;
    public final DalbeViaBean item;

    public DalbeViaBlockCallbackThree(@NonNull DalbeViaHolder holder, @NonNull DalbeViaBean item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onError(@NonNull Object object) {
        AppHelper.makeToastFromResource(DalbeViaHolder.getContext(holder), R.string.feed_block_notify,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(@NonNull Object object) {
        // The post id is handed to the application instance before the adapter removal, so it is
        // recorded even though the item leaves the list.
        SysApplication.instance.addDalbeViaHideId(item.postId);
        DalbeViaHolder.getAdapter(holder).removeItem(item);
    }
}
