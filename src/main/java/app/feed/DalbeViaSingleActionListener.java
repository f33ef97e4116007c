/*
 * Drives the loading dialog and analytics for the boost menu on the single DalbeVia screen, and
 * reports a completed boost. onClick logs FanPostBoostMenuItemTap and shows the dialog,
 * onCallApiStart shows it, and onCancel hides it. onFail hides it after calling showMoreMenuOf
 * when the payload has an "isNoCredit" key. onPageChanged gets a count: it refreshes the star
 * views and the more menu, shows a toast for that count and hides the dialog.
 */
package app.feed;

import android.widget.Toast;

import app.session.AppHelper;

import quarador.android.a541.R;

import i.a.a.f.t.scroll.UiEvent;
import i.a.a.f.t.scroll.LoadMoreCallback;

import java.util.HashMap;

import mobi.quarador.music.standard.DalbeViaSingleActivity;
import mobi.quarador.music.standard.application.SysApplication;

public class DalbeViaSingleActionListener implements LoadMoreCallback {

	public final DalbeViaSingleActivity activity;

	public DalbeViaSingleActionListener(DalbeViaSingleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(UiEvent event, HashMap<String, Object> data) {
		// onReleaseLongPress only logs the press; the progress does not change.
		if (event != UiEvent.onReleaseLongPress) {
			if (event != UiEvent.onClick) {
				if (event == UiEvent.onCancel) {
					DalbeViaSingleActivity.setLoadingDialogOf(activity, false);
					return;
				}
				if (event != UiEvent.onCallApiStart) {
					// Any event other than the five handled ones returns here with no effect.
					if (event != UiEvent.onFail) {
						return;
					}
					// The null check keeps containsKey from running on a missing payload; without
					// the key only the dialog is hidden.
					if (data != null && data.containsKey("isNoCredit")) {
						DalbeViaSingleActivity.showMoreMenuOf(activity);
					}
					DalbeViaSingleActivity.setLoadingDialogOf(activity, false);
					return;
				}
			} else {
				// onClick logs the tap and then falls through to show the progress, as onCallApiStart
				// does.
				SysApplication.instance.getAmplitude().logEvent("FanPostBoostMenuItemTap", data);
			}
			DalbeViaSingleActivity.setLoadingDialogOf(activity, true);
		} else {
			SysApplication.instance.getAmplitude().logEvent("FanPostBoostMenuItemPress", data);
		}
	}

	@Override
	public void onPageChanged(int count) {
		DalbeViaSingleActivity.refreshStarViews(activity);
		DalbeViaSingleActivity.showMoreMenuOf(activity);

		// A count of 1 uses the fixed boost_completed_add_one text. Any other count, such as 3,
		// fills boost_completed_add_N with "3" and the CurrencySuperstar string as its two
		// arguments.
		if (count==1){
			AppHelper.makeToastFromResource(activity, R.string.boost_completed_add_one, Toast.LENGTH_SHORT).show();
		}else{
			AppHelper.makeCustomToast(activity, String.format(activity.getString(R.string.boost_completed_add_N), String.valueOf(count), activity.getString(R.string.CurrencySuperstar)), Toast.LENGTH_SHORT).show();
		}

		DalbeViaSingleActivity.setLoadingDialogOf(activity, false);
	}
}
