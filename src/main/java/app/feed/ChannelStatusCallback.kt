package app.feed

import android.widget.SimpleAdapter
import app.advertising.r
import d.p.a.b.a_2
import d.p.a.g.a.b_2
import mobi.quarador.music.standard.DebugActivity

class ChannelStatusCallback(val activity: DebugActivity) : a_2() {

    override fun a(connectionStatus: Any?, status: b_2) {
        with(activity) {
            // A non-null status of any other type throws ClassCastException. A null status adds
            // only the real-time row.
            val connectivityStatus = if (connectionStatus != null) connectionStatus as d.p.a.g.a.b.b_2 else null
            listData.add(listData.size, createRow("Real-time channels", r.e()))

            if (connectivityStatus != null) {
                listData.add(listData.size, createRow("GCM channels", connectivityStatus.a as ArrayList<String>))

            }
            ((listView.adapter) as SimpleAdapter).notifyDataSetChanged()
        }
    }
}
