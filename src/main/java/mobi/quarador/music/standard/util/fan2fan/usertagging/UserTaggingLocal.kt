/*
 * Matches a search query against display names held in memory: the authors of comments and replies
 * in a loaded item list, plus a list of star users. Callers load data with updateData, can extend
 * it with appendData, then call fetchData. Each candidate passes the word-prefix test in
 * findNameInLocal and is converted to an F2FBean. The two result sets are merged, deduplicated by
 * user id and sorted by nickname.
 */
package mobi.quarador.music.standard.util.fan2fan.usertagging

import io.swagger.client.dalbevia.model.DalbeViaComment
import io.swagger.client.dalbevia.model.DalbeViaReply
import io.swagger.client.feed.model.FeedComment
import io.swagger.client.feed.model.FeedReply

import model.feed.SuperStarBean

import app.log.Logger

import java.security.InvalidParameterException
import java.util.regex.Pattern

import mobi.quarador.music.standard.util.fan2fan.F2FBean

object UserTaggingLocal : IUserTagging {

    override fun clearResult() {
    }

    private const val TAG = "UserTaggingLocal"

    /**
     * itemList is what searches read, while oriItemList keeps the list last given to updateData so
     * that appends are rebuilt from it.
     */
    private var itemList: List<Any> = arrayListOf()
    private var superList: List<SuperStarBean> = arrayListOf()
    private var oriItemList: List<Any> = arrayListOf()

    fun updateData(itemList: List<Any>, superList: List<SuperStarBean>) {
        UserTaggingLocal.itemList = itemList
        UserTaggingLocal.superList = superList
        UserTaggingLocal.oriItemList = itemList
        clearResult()
    }

    /**
     * Replaces rather than accumulates: after updateData([a, b]), appendData([c]) gives [a, b, c],
     * and a following appendData([d]) gives [a, b, d], not [a, b, c, d].
     */
    fun appendData(itemList: List<Any>) {
        UserTaggingLocal.itemList = UserTaggingLocal.oriItemList + itemList
        clearResult()
    }

    private fun findNameInLocal(query: String, name: String?): Boolean {
        try {
            if (name != null && !name.isEmpty()) {
                // matches when any word of the name starts with the query
                val pattern = Pattern.compile("^${Pattern.quote(query.toLowerCase())}")
                // Words are split on single spaces, and both sides are lowercased with the query
                // quoted, so "si" matches "Lead Singer" through "singer", and regex characters in
                // the query only match themselves.
                val resultList = name.toLowerCase().split(" ")
                if (!resultList.isEmpty()) {
                    return resultList.any {
                        pattern.matcher(it).find()
                    }
                } else {
                    return false
                }
            } else {
                return false
            }
        } catch (e: Exception) {
            Logger.FOREST.error("findNameInLocal - e: $e")
            return false
        }
    }

    private fun getLocalItemUsers(query: String): List<F2FBean> {
        // Items of any type other than the four listed leave displayName null and are dropped
        // here, so only those four types reach the mapping step below.
        val localList = itemList.filter {
            var displayName: String? = null
            when (it) {
                is FeedComment -> displayName = it.author.displayName
                is DalbeViaComment -> displayName = it.user.displayName
                is FeedReply -> displayName = it.author.displayName
                is DalbeViaReply -> displayName = it.user.displayName
            }
            findNameInLocal(query, displayName)
        }

        val dataItems = localList.map {
            F2FBean().apply {
                when (it) {
                    is FeedComment -> {
                        user_id = it.author.userId
                        account_type = 0
                        nick_name = it.author.displayName
                        user_icon = it.author.portraitUrl
                    }
                    is DalbeViaComment -> {
                        user_id = it.user.memberAppProfileId
                        account_type = 0
                        nick_name = it.user.displayName
                        user_icon = it.user.userIcon
                    }
                    is FeedReply -> {
                        user_id = it.author.userId
                        account_type = 0
                        nick_name = it.author.displayName
                        user_icon = it.author.portraitUrl
                    }
                    is DalbeViaReply -> {
                        user_id = it.user.memberAppProfileId
                        account_type = 0
                        nick_name = it.user.displayName
                        user_icon = it.user.userIcon
                    }
                    else -> {
                        throw InvalidParameterException()
                    }
                }
            }
        }
        Logger.FOREST.debug("getLocalItemUsers - len: ${dataItems.size} ,dataItems: $dataItems")
        return dataItems
    }


    private fun getLocalSuperUsers(query: String): List<F2FBean> {
        // With an empty query the compiled pattern is anchored only at the start, so every star
        // user with a non-empty name is kept; fetchData's empty-query branch depends on this.
        val localList = superList.filter {
            findNameInLocal(query, it.userName)
        }

        val dataItems = localList.map {
            F2FBean().apply {
                user_id = it.userId
                account_type = 0
                nick_name = it.userName
                user_icon = it.userIcon
                isSuperFan = it.superFan
            }
        }

        Logger.FOREST.debug("len: ${dataItems.size} ,dataSuper: $dataItems")
        return dataItems
    }

    override fun fetchData(name: String, cont: Boolean): List<F2FBean> {
        return if (!name.isEmpty()) {
            // item+super query, one entry per user id
            val localSearchAll = (getLocalItemUsers(name) + getLocalSuperUsers(name)).distinctBy { it.user_id }
            localSearchAll.sortedBy { it.nick_name }
        } else {
            // empty query: super users only
            getLocalSuperUsers(name).sortedBy { it.nick_name }
        }
    }
}
