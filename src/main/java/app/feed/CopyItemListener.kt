package app.feed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import app.session.AppHelper
import mobi.quarador.music.standard.DebugActivity

class CopyItemListener(val activity: DebugActivity): AdapterView.OnItemLongClickListener  {

    override fun onItemLongClick(parent: AdapterView<*>?, view: View?, index: Int, id: Long): Boolean {
        with(activity) {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The index goes straight into items, so list positions must line up with it. A row
            // that is not a HashMap throws ClassCastException.
            @SuppressWarnings("unchecked") val row = items[index] as HashMap<String, String>
            // A missing TITLE or SUBTITLE key is copied as the text "null".
            clipboard.setPrimaryClip(ClipData.newPlainText("Data", "${row["TITLE"]} - ${row["SUBTITLE"]}"))
            AppHelper.makeCustomToast(this, "Copy to clipboard", Toast.LENGTH_LONG).show()
            // Returning true marks the long click as handled.
            return true
        }
    }
}
