/*
 * Shows a vertical list filled by JalneniaLoader. onCreate sets up the list and its adapter, then
 * runs the loader on an io thread only when the network check passes. The loader's callback
 * returns to the UI thread to hide the progress bar and replace the adapter's items. When the
 * check fails, the progress bar stays visible and the list stays empty.
 */
package mobi.quarador.music.standard;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.feed.HeaderActivity;
import jalnenia.JalneniaLoader;

import quarador.android.a541.R;


import mobi.quarador.music.standard.application.SysApplication;
import mobi.quarador.music.standard.jalnenia.JalneNiaAdapter;

import io.reactivex.Completable;
import io.reactivex.functions.Action;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.schedulers.Schedulers;

public class JalneNiaActivity extends HeaderActivity {
    public JalneNiaAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jalnenia_main);
        setHeaderTitle(R.string.menu_jalnenia);

        RecyclerView recyclerView = findViewById(R.id.user_scroe_listView);
        recyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new JalneNiaAdapter(this);
        recyclerView.setAdapter(adapter);

        if (SysApplication.instance.checkNetworkAndToast(true)) {
            // Load the fan board and fill the list on the UI thread when done
            Action action = new JalneniaLoader(jalneniaModel -> runOnUiThread(() -> {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                // Clearing first replaces any earlier results instead of appending to them.
                adapter.items.clear();
                adapter.items.addAll(jalneniaModel);
                adapter.notifyDataSetChanged();
            }))::loadJalnenia;
            ObjectHelper.requireNonNull(action, "run is null");
            // subscribeOn(Schedulers.io()) moves the load off the main thread, and subscribe()
            // starts it without observing the result.
            Completable.fromAction(action)
                    .subscribeOn(Schedulers.io())
                    .subscribe();
        }
    }

}
