/*
 * Keeps APITest's selected comment id in step with a spinner. The chosen entry's string is parsed
 * as a long and stored through APITest's static setter.
 */
package api.callback;

import android.view.View;
import android.widget.AdapterView;

import mobi.quarador.music.api.APITest;

public class CommentIdSelectedListener implements AdapterView.OnItemSelectedListener {
    public final APITest apiTest;

    public CommentIdSelectedListener(APITest apiTest) {
        this.apiTest = apiTest;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes APITest's filter items, so that list must match the adapter's rows.
        // A non-numeric entry throws NumberFormatException.
        APITest.setCommentId(apiTest, Long.valueOf(APITest.getFilterItems(apiTest).get(position)));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
