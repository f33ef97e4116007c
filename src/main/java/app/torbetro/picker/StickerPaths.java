/*
 * Fixed location of the default_articons folder under the app cache's stickers directory.
 */
package app.torbetro.picker;

import java.io.File;

import mobi.quarador.music.standard.application.SysApplication;

public class StickerPaths {

	public static final File defaultArticonsDir = new File(SysApplication.appContext.getCacheDir() + "/stickers","default_articons");
}
