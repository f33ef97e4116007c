package app.dalbevia.listener;

import d.i.f.c.a_2;

import java.util.HashMap;

import mobi.quarador.music.standard.mainView.viewHolder.DalbeViaHolder;

/**
 * Loader whose result is a HashMap with String keys and Object values.
 */
public class DalbeViaLoader extends a_2<HashMap<String, Object>> {
    public DalbeViaLoader(DalbeViaHolder holder) {
    }
}
