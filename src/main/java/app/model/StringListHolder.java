/*
 * Keeps the list reference it is given, so later changes to that list show through.
 */
package app.model;

import java.util.ArrayList;

public class StringListHolder {

    public ArrayList<String> list;

    public StringListHolder(ArrayList<String> _list) {
        list = _list;
    }
}
