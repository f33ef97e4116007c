/*
 * Sends each click to DalbeViaSingleActivity.onClick once DebouncingOnClickListener has let it
 * through; clicks arriving before the debounce resets are dropped. The binding argument is not
 * kept.
 */
package app.feed;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.DalbeViaSingleActivity_ViewBinding;

public class DalbeViaSingleReplyListener extends DebouncingOnClickListener {
    public final DalbeViaSingleActivity activity;

    public DalbeViaSingleReplyListener(final DalbeViaSingleActivity_ViewBinding dalbeViaSingleActivity_ViewBinding, final DalbeViaSingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doClick(final View view) {
        activity.onClick(view);
    }
}
