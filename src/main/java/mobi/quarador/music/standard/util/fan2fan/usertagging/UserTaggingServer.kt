/*
 * Searches users through a remote search API, paging with an offset kept in this object and
 * collecting hits in one shared list. fetchData sends a blocking request through a lazily built
 * Retrofit client, maps the hits to F2FBean and appends them. clearResult resets the offset and
 * the list, and it must run before a new query, or the next call continues from the old offset and
 * adds to the old results. Because execute() blocks, calls belong on a background thread, as
 * continueFetchData arranges.
 */
package mobi.quarador.music.standard.util.fan2fan.usertagging

import app.session.AppHelper

import quarador.android.a541.R

import app.log.Logger

import api.callback.ApiManager

import io.swagger.client.baboon.api.BaboonApi
import io.swagger.client.baboon.model.BaboonSearchQuery
import io.swagger.client.baboon.model.BaboonSearchResult

import mobi.quarador.music.standard.application.SysApplication
import mobi.quarador.music.standard.util.fan2fan.F2FBean

import retrofit2.Retrofit

object UserTaggingServer : IUserTagging {
    private const val TAG = "UserTaggingServer"
    /**
     * Page size of each request, and also the step by which currentOffset grows.
     */
    private var DEFAULT_LIMIT = 20
    private var currentOffset = 0

    private var searchBean: BaboonSearchResult? = null
    private var searchResult: MutableList<F2FBean> = arrayListOf()

    private var retrofit: Retrofit? = null

    /**
     * calling api client
     */
    private var baboonApi: BaboonApi? = null

    /**
     * The client ticket is read only when the Retrofit instance is first built; later searches
     * reuse that instance and its token-bearing client.
     */
    private fun setClientTicket() {
        val ticket = ApiManager.getInstance().clientTicket
        Logger.FOREST.verbose("""setClientTicket""")
        createRetrofit(ticket)
    }

    private fun createRetrofit(ticket: String) {
        val builder = Retrofit.Builder()
                .baseUrl(String.format("%s/baboon/v1/", AppHelper.getEnvName()))
                .addConverterFactory(SysApplication.getInstance().gsonConverterFactory)
        UserTaggingServer.retrofit = builder.client(SysApplication.getInstance().getRetrofitWithToken(ticket)).build()
    }

    /**
     * Lazily creates and caches the Retrofit client and the API proxy, so every later search
     * shares them.
     */
    private fun getBaboonApi(): BaboonApi? {
        if (UserTaggingServer.baboonApi == null) {

            if (UserTaggingServer.retrofit == null) {
                setClientTicket()
            }
            UserTaggingServer.baboonApi = UserTaggingServer.retrofit?.create(BaboonApi::class.java)
        }

        return UserTaggingServer.baboonApi
    }

    /**
     * Requests one page from currentOffset: with offset 0 and the default limit of 20, a response
     * with a body advances the offset to 20, while a null body leaves it at 0 so the same page is
     * requested again.
     */
    private fun fetchResult(pattern: String, limit: Int = UserTaggingServer.DEFAULT_LIMIT) {
        val forumId = SysApplication.shortPackName

        val baboonSearchQuery = BaboonSearchQuery()
        baboonSearchQuery.pattern(pattern)
                .limit(limit)
                .forumId(forumId)
                .offset(UserTaggingServer.currentOffset)

        // Retrofit's body() is null for unsuccessful responses, and a null API also yields null
        // here; either way searchBean ends up null.
        UserTaggingServer.searchBean = UserTaggingServer.getBaboonApi()?.searchPost(baboonSearchQuery)?.execute()?.body()

        // next page starts after the results just fetched
        if (UserTaggingServer.searchBean != null) {
            UserTaggingServer.currentOffset += limit
        }
    }


    override fun fetchData(name: String, cont: Boolean): List<F2FBean> {
        Logger.FOREST.debug("""fetchData - name: $name, cont: $cont""")
        fetchResult(name)

        try {
            // If searchBean or its results are null, dataItems is null and the accumulated list is
            // returned unchanged.
            val dataItems = UserTaggingServer.searchBean?.results?.map {
                F2FBean().apply {
                    user_id = it.userId
                    account_type = 0
                    nick_name = it.displayName
                    user_icon = it.portraitUrl
                    isSuperFan = it.isSuperFan
                }
            }

            if (dataItems != null) {
                // When continuing, an empty page adds nothing, so the entries from earlier pages
                // stay.
                if (dataItems.isEmpty() && !cont) {
                    // placeholder entry telling the user nothing was found
                    val dataItem = F2FBean().apply {
                        // The id -1 marks the placeholder, and clearing the list first makes it
                        // the only entry.
                        user_id = -1L
                        account_type = 0
                        nick_name = SysApplication.getInstance().getString(R.string.TaggingNoResult)
                        user_icon = ""
                        isSuperFan = false
                    }
                    UserTaggingServer.searchResult.clear()
                    UserTaggingServer.searchResult.add(dataItem)
                    Logger.FOREST.debug("""fetchData - res: $dataItem""")
                } else {
                    UserTaggingServer.searchResult.addAll(dataItems)
                }
            }
        } catch (e: Exception) {
            Logger.FOREST.error("""fetchData - ex: $e""")
        }

        // Returns the shared list itself, so later fetchData or clearResult calls change what the
        // caller already holds.
        return UserTaggingServer.searchResult
    }

    override fun clearResult() {
        UserTaggingServer.currentOffset = 0
        UserTaggingServer.searchResult.clear()
    }
}
