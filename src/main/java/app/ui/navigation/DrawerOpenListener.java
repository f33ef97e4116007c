/*
 * Sends an analytics event each time the navigation drawer opens; NavigationDrawer registers it on
 * its drawer layout.
 */
package app.ui.navigation;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import mobi.quarador.music.standard.application.SysApplication;

public class DrawerOpenListener extends DrawerLayout.SimpleDrawerListener {

	public DrawerOpenListener(NavigationDrawer navigationDrawer) {
		super();
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		SysApplication.instance.getAmplitude().track("MenuPV");
	}


}
