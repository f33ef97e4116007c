/*
 * Uses reflection over the generated R.drawable fields to collect drawables named "music_" plus a
 * number. It returns one map per match, holding the id under "resId" and the full name under
 * "name".
 */
package app.account.login;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mobi.quarador.music.kristineelezaj.R;

import app.log.Logger;

public class SongImageFinder {
    public ArrayList<Map<String, Object>> getSongImages() {
        ArrayList<Map<String, Object>> arrayList = new ArrayList();
        Field[] fields = R.drawable.class.getFields();
        try {
            for (Field field : fields) {
                if (field.getName().startsWith("music_")) {
                    // Index 6 skips "music_", so "music_12" leaves "12", which matches, while
                    // "music_a" does not.
                    String substring = field.getName().substring(6);
                    if (substring.matches("-?\\d+(\\.\\d+)?")) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("resId", Integer.valueOf(field.getInt(field)));
                        hashMap.put("name", field.getName());
                        arrayList.add(hashMap);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.FOREST.logError(ex, "getSongImage Exception:", new Object[0]);
        }
        return arrayList;
    }
}
