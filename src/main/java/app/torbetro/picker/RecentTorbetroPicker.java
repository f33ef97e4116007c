/*
 * Keeps a newest-first grid of chosen torbetro files, backed by a JSON array of paths kept in
 * AppHelper's sticker history. reloadRecent reads that array from its end, keeps files that exist
 * and whose name prefix matches an installed package (or contains generic), and writes the pruned
 * array back. onTorbetroSelected moves or appends a path to the end of the array, capped at 16,
 * then reloads and refreshes the grid. The adapter is given recentFiles as the picker's file list,
 * so a reload changes what the grid shows.
 */
package app.torbetro.picker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.widget.GridView;

import app.session.AppHelper;

import quarador.android.a541.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.simple.parser.ParseException;

public class RecentTorbetroPicker extends TorbetroGridPicker implements
		TorbetroListener {
	public List<File> recentFiles = new ArrayList<File>();
	public TorbetroAdapter adapter;
	public org.json.simple.parser.JSONParser jsonParser;

	public RecentTorbetroPicker(Context context, TorbetroListener torbetroListener,
			StickerKeyboard anchorPopup) {
		// The superclass gets no directory, so its own file list stays empty; the rootView it
		// inflated is replaced just below.
		super(context, null, torbetroListener, anchorPopup);
		Object inflater = context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater instanceof LayoutInflater) {
			rootView = ((LayoutInflater) inflater).inflate(R.layout.torbetro_grid, null);
		}
		this.anchorPopup = anchorPopup;
		this.context = context;
		// The parser must exist before reloadRecent runs below, because that method parses the
		// saved history.
		jsonParser = new org.json.simple.parser.JSONParser();
		reloadRecent();
		if (rootView == null) {
			return;
		}
		// This adapter constructor makes recentFiles the picker's files list, so the clear and
		// adds in reloadRecent reach the grid once notifyDataSetChanged is called.
		adapter = this.new TorbetroAdapter(context, recentFiles);
		// Unlike the base picker, every pick reaches the listener, with no file-name pattern
		// check.
		adapter.selectListener = file -> {
			if (this.anchorPopup.tabListener != null) {
				this.anchorPopup.tabListener.onSelected(file);
			}
			if (this.listener != null) {
				this.listener.onTorbetroSelected(this.context, file);
			}
		};
		GridView grid = rootView.findViewById(R.id.torbetro_gridView);
		grid.setAdapter(adapter);
	}

	@Override
	public void onTorbetroSelected(Context context, File file) {
		String fileName = file.getPath();

		List<String> torbetroPath = new ArrayList<String>();
		// Example: with 16 saved paths and a new one, index 0 (the oldest) is dropped and the new
		// path is appended, leaving 16; a path already present is instead moved to the end, so it
		// is shown first after the reload.
		try {
			String json = AppHelper.loadHistoryStickers();
			torbetroPath.addAll((List<String>) jsonParser.parse(json));
			if (torbetroPath.contains(fileName)) {
				torbetroPath.remove(fileName);
			} else {
				// keep at most 16 recent articons
				if (torbetroPath.size() == 16) {
					torbetroPath.remove(torbetroPath.get(0));
				}
			}
			torbetroPath.add(fileName);
			AppHelper.saveHistoryStickers(org.json.simple.JSONArray
					.toJSONString(torbetroPath));
			reloadRecent();
		} catch (ParseException e) {
			app.log.Logger.FOREST.logError(e, "ParseException ==", new Object[0]);
		}
		// The grid is refreshed even when the history could not be parsed.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	public final void reloadRecent() {
		recentFiles.clear();

		try {
			String json = AppHelper.loadHistoryStickers();
			List<String> fileHistoryList = new ArrayList<String>();
			fileHistoryList.addAll((List<String>) jsonParser.parse(json));
			// Walks from the end so the newest path is added to recentFiles first, and so removing
			// index i leaves the unvisited lower indexes where they were.
			for (int i = fileHistoryList.size() - 1; i >= 0; i--) {
				File file = new File(fileHistoryList.get(i));
				String fileName = file.getName();
				int currentIndex = fileName.indexOf("_");
				// The text before the first underscore is the name looked for among the installed
				// applications' package names.
				String packageName = fileName.substring(0, currentIndex);
				final List<ApplicationInfo> packages = this.context
						.getPackageManager().getInstalledApplications(
								PackageManager.GET_META_DATA);

				boolean state = false; // default false to not show

				if (file.exists()) {
					for (ApplicationInfo packageInfo : packages) {
						if (packageInfo.packageName.contains(packageName)
								|| packageName.contains("generic")) {
							state = true;
							recentFiles.add(file);
							break;
						}
					}
					if (!state) { // if the file not find, remove it in
									// fileHistoryList
						fileHistoryList.remove(i);
					}
				} else { // if the file not exists, remove it in fileHistoryList
					fileHistoryList.remove(i);
				}

			}
			// save history
			AppHelper.saveHistoryStickers(org.json.simple.JSONArray
					.toJSONString(fileHistoryList));
		} catch (ParseException e) {
			app.log.Logger.FOREST.logError(e, "ParseException ==", new Object[0]);
		}
	}

}
