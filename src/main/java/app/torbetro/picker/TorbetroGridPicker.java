/*
 * Shows image files in a grid and opens a preview popup when an icon is tapped; tapping the
 * preview reports the file. The constructor fills files from the directory's c subfolder when it
 * has entries, otherwise from f, then binds the inner TorbetroAdapter to the grid; the adapter
 * reads the outer files list. The preview is a PopupWindow the size of the anchor popup: tapping
 * its mask dismisses it, and tapping the image calls selectListener and then dismisses it. The
 * constructor's selectListener always notifies the anchor popup's tabListener, but passes a file
 * to TorbetroListener only when its name matches a fixed pattern.
 */
package app.torbetro.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import util.text.StringUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.account.login.BoostUtils;

import quarador.android.a541.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Grid of torbetro image files read from a directory, with a preview popup opened by tapping an
 * item.
 */
public class TorbetroGridPicker {
	public Context context = null;
	public View rootView = null;
	public List<File> files = new ArrayList<File>();
	public TorbetroListener listener;
	public StickerKeyboard anchorPopup;

	public TorbetroGridPicker(Context context, String worldPath,
			TorbetroListener torbetroListener, StickerKeyboard anchorPopup) {
		// If the inflater service is not a LayoutInflater, rootView stays null and the constructor
		// returns before any adapter is set.
		Object inflater = context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater instanceof LayoutInflater) {
			rootView = ((LayoutInflater) inflater).inflate(R.layout.torbetro_grid, null);
		}
		this.listener = torbetroListener;
		this.anchorPopup = anchorPopup;
		this.context = context;
		// A null or empty worldPath leaves files empty. The c folder is used only when it exists
		// and lists at least one entry; otherwise f is used if it exists.
		if (!TextUtils.isEmpty(worldPath)) {
			files.clear();
			File fileDynamic = new File(StringUtil.concat(worldPath, "/c"));
			File fileFormal = new File(StringUtil.concat(worldPath, "/f"));
			if (fileDynamic.exists() && fileDynamic.listFiles() != null
					&& fileDynamic.listFiles().length > 0) {
				BoostUtils
						.collectTorbetroFiles(fileDynamic.listFiles(), files);
			} else if (fileFormal.exists()) {
				BoostUtils.collectTorbetroFiles(fileFormal.listFiles(), files);
			}
		}
		if (rootView == null) {
			return;
		}
		TorbetroAdapter adapter = this.new TorbetroAdapter(context);
		// tabListener hears every pick, while TorbetroListener hears only names that match the
		// pattern below.
		adapter.selectListener = file -> {
			if (this.anchorPopup.tabListener != null) {
				this.anchorPopup.tabListener.onSelected(file);
			}
			// only articons whose type digit is 0 or 2 are passed on to the listener
			if (listener != null) {
				// Example: a123x_01_02_03_0_5.png matches, while the same name with _1_ in the
				// type place does not.
				Pattern patternNotCurrent = Pattern
						.compile("^[a-z]\\d{3}\\w*_\\d{2}_\\d{2}_\\d{2}_[0,2]_\\d+\\.png$");
				Matcher matcherNotCurrent = patternNotCurrent.matcher(file
						.getName());
				if (matcherNotCurrent.find()) {
					listener.onTorbetroSelected(this.context, file);
				}
			}
		};
		GridView grid = rootView.findViewById(R.id.torbetro_gridView);
		grid.setAdapter(adapter);

	}

	public interface TorbetroSelectListener {

		public void onSelected(File file);

	}

	public class TorbetroAdapter extends BaseAdapter {

		public Context context = null;
		public TorbetroSelectListener selectListener;
		public ImageLoader imageLoader = ImageLoader.getInstance();

		public TorbetroAdapter(Context context) {
			this.context = context;
		}

		public TorbetroAdapter(Context context, List<File> filesRecent) {
			this.context = context;
			// Swaps the picker's file list for the given one, so the adapter and the picker then
			// share that list object.
			TorbetroGridPicker.this.files = filesRecent;
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Object getItem(int position) {
			return files.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A row view is inflated only when none is recycled, and its holder is kept in the tag
			// so later bindings skip findViewById.
			if (convertView == null) {
				convertView = View.inflate(
						TorbetroGridPicker.this.context, R.layout.torbetro_item, null);
				ViewHolder holder = new ViewHolder();
				holder.icon = convertView.findViewById(R.id.torbetro_icon);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			final File file = files.get(position);
			if (file.exists()) {
				// The file URI is percent-decoded before it goes to the image loader, and files
				// that no longer exist are not loaded.
				String uri = Uri.decode(Uri.fromFile(file).toString());
				imageLoader.displayImage(uri, holder.icon);
			}
			holder.icon.setOnClickListener(v -> {
				// articons whose type digit is 1 open no preview
				Pattern patternNotCurrent = Pattern
						.compile("^[a-z]\\d{3}\\w*_\\d{2}_\\d{2}_\\d{2}_1_\\d+\\.png$");
				// The file is looked up by position at tap time rather than at bind time; e.g.
				// a123x_01_02_03_1_5.png returns here without a preview.
				Matcher matcherNotCurrent = patternNotCurrent.matcher(files
						.get(position).getName());
				if (matcherNotCurrent.find()) {
					return;
				}
				View view = View.inflate(context,
						R.layout.torbetro_current_dialog, null);
				ImageView preview = view.findViewById(R.id.torbetro_imageview);
				RelativeLayout mask = view.findViewById(R.id.torbetro_current_layout);
				preview.setImageDrawable(((ImageView) v).getDrawable());
				PopupWindow dialog = new PopupWindow(
						context);
				// The preview takes the anchor popup's size, does not take focus and is marked as
				// not needing the input method.
				dialog.setHeight(TorbetroGridPicker.this.anchorPopup.getHeight());
				dialog.setWidth(TorbetroGridPicker.this.anchorPopup.getWidth());
				dialog.setTouchable(true);
				dialog.setFocusable(false);
				dialog.setOutsideTouchable(false);
				dialog.setContentView(view);
				dialog.setBackgroundDrawable(new ColorDrawable(Color
						.parseColor("#bbf0f0f0")));
				dialog.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
				dialog.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				// The preview is recorded on the anchor popup as its parentPopup, replacing any
				// earlier one.
				TorbetroGridPicker.this.anchorPopup.parentPopup = dialog;
				mask.setOnClickListener(maskView -> dialog.dismiss());
				// Tapping the image reports the file at this position and then closes the preview.
				preview.setOnClickListener(previewView -> {
					selectListener.onSelected(files.get(position));
					dialog.dismiss();
				});
			});
			return convertView;
		}

		class ViewHolder {
			public ImageView icon;
		}

	}
}
