/*
 * Spinner listener that parses the chosen spinner item as a long and stores it through APITest's
 * setUserId. Clearing the selection does nothing.
 */
package api.callback;

import android.view.View;
import android.widget.AdapterView;

import mobi.quarador.music.api.APITest;

public class PostIdSelectedListener implements AdapterView.OnItemSelectedListener {
    public final APITest apiTest;

    public PostIdSelectedListener(APITest apiTest) {
        this.apiTest = apiTest;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes APITest's spinner items, so that list must match this spinner's
        // rows. A non-numeric entry throws NumberFormatException.
        APITest.setUserId(apiTest, Long.valueOf(APITest.getSpinnerItems(apiTest).get(position)));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
