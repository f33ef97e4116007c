/*
 * Declares the contract for tagging-name lookups and a helper that fetches the next page of
 * matches from the server or local source off the UI thread and loads it into a list's adapter.
 */
package mobi.quarador.music.standard.util.fan2fan.usertagging

import android.widget.ListView

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import app.fan.mention.FanListAdapter
import mobi.quarador.music.standard.util.fan2fan.F2FBean

interface IUserTagging {

    fun fetchData(name: String, cont: Boolean): List<F2FBean>
    fun clearResult()

    companion object {
        // Passes cont as true, so the server source appends the next page to its accumulated
        // results and never substitutes its no-result placeholder.
        fun continueFetchData(queryText: String, byServer: Boolean, view: ListView) {
            // search in the background, then hand the results to the list adapter on the UI thread
            doAsync {
                var dataList = (if (byServer) UserTaggingServer else UserTaggingLocal).fetchData(queryText, true)

                uiThread {
                    // An empty page leaves the adapter's current list as it was.
                    if (dataList.isNotEmpty()) {
                        val adapter = view.adapter as FanListAdapter
                        adapter.fans = dataList

                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
