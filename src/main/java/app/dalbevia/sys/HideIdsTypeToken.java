package app.dalbevia.sys;

import d.i.f.c.a_2;

import java.util.List;

import mobi.quarador.music.standard.application.SysApplication;

/**
 * Fixes the type argument to List<Long>; the constructor argument is not stored.
 */
public class HideIdsTypeToken extends a_2<List<Long>> {
    public HideIdsTypeToken(SysApplication application) {}
}
