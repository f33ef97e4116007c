/*
 * Wraps SimpleAdapter so that rows whose text1 matches one of three fixed labels draw in blue.
 */
package app.feed

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.SimpleAdapter
import android.widget.TextView
import mobi.quarador.music.standard.DebugActivity

class DebugListAdapter(activity: DebugActivity, context: Context, data: MutableList<out MutableMap<String, *>>?, resource: Int, from: Array<String>, to: IntArray) : SimpleAdapter(context, data, resource, from, to) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // The colour is set on every call, recycled views included, so a reused row never keeps an
        // earlier blue.
        val view = super.getView(position, convertView, parent)
        // The row layout must contain android.R.id.text1, or the non-null assertion throws.
        val tv = view.findViewById<TextView>(android.R.id.text1)!!
        val text = tv.text

        // Highlight these entries in blue, all others in black
        tv.setTextColor(when (text) {
            "app config", "deeplink tool", "Redemption page" -> Color.BLUE
            else -> Color.BLACK
        })
        return view
    }
}
