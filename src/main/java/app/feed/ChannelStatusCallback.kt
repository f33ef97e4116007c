/*
 * Receives the push-channel listing result, appends channel rows to the debug activity's items,
 * and then tells the list's adapter to redraw.
 */
package app.feed

import android.widget.SimpleAdapter
import app.advertising.StringUtils
import com.pubnub.api.callbacks.PNCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.push.PNPushListProvisionsResult
import mobi.quarador.music.standard.DebugActivity

class ChannelStatusCallback(val activity: DebugActivity) : PNCallback<PNPushListProvisionsResult>() {

    override fun onResponse(connectionStatus: PNPushListProvisionsResult?, status: PNStatus) {
        with(activity) {
            // A null result adds only the real-time row.
            val connectivityStatus = connectionStatus
            // Adding at items.size appends, so the real-time row always comes right before any GCM
            // row.
            items.add(items.size, createRow("Real-time channels", ArrayList(StringUtils.getSubscribedChannels())))

            if (connectivityStatus != null) {
                // Each channel list is copied into a new ArrayList before it becomes a row.
                items.add(items.size, createRow("GCM channels", ArrayList(connectivityStatus.channels)))

            }
            ((listView.adapter) as SimpleAdapter).notifyDataSetChanged()
        }
    }
}
