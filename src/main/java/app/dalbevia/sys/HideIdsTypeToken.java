/*
 * Gson type token for List<Long>, so a JSON array deserializes into Long ids.
 */
package app.dalbevia.sys;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

public class HideIdsTypeToken extends TypeToken<List<Long>> {
    public HideIdsTypeToken(SysApplication application) {}
}
