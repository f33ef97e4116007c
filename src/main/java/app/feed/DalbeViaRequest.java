/*
 * Gson TypeToken that captures HashMap<String, Object>, so a JSON object can be parsed into a
 * generic map.
 */
package app.feed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import mobi.quarador.music.standard.DalbeViaSingleActivity;

public class DalbeViaRequest extends TypeToken<HashMap<String, Object>> {

    public DalbeViaRequest(DalbeViaSingleActivity activity) {

    }
}
