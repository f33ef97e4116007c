package app.feed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import app.session.AppHelper
import mobi.quarador.music.standard.DebugSettingActivity

class CopySettingItemListener(val settingActivity: DebugSettingActivity): AdapterView.OnItemLongClickListener  {

    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, index: Int, id: Long): Boolean {
        with(settingActivity) {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The index is looked up in items without bounds or header offset, and the row must
            // be a HashMap or the cast throws.
            @SuppressWarnings("unchecked") val row = rows[index] as HashMap<String, String>
            // Copies "title - subtitle", and an absent key shows up as "null".
            clipboard.setPrimaryClip(ClipData.newPlainText("Data", "${row["TITLE"]} - ${row["SUBTITLE"]}"))
            AppHelper.makeCustomToast(this, "Copy to clipboard", Toast.LENGTH_LONG).show()
            // Returning true consumes the long click.
            return true
        }
    }
}
