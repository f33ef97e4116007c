/*
 * Keeps the app's configuration. It starts from JSON defaults bundled as assets and overlays a
 * server-supplied ForumConfig that is cached in private file storage. The object initializer loads
 * the asset defaults and reads the cached server config, then mergeConfigs lays its cloud and ad
 * sections over the defaults. The result is published to AppHelper.appConfig and StringUtils. New
 * server configs are written back to the file by saveForumConfig, updateForumConfig and
 * saveDynamicConfig. Their dynamic section goes to ContentSyncManager either at once or later
 * through applyPendingDynamicConfig, which acts on a dirty flag.
 */
package app.config

import android.content.Context
import android.text.TextUtils
import app.advertising.StringUtils
import app.log.Logger
import app.official.download.DecodedForumConfig
import app.session.AppHelper
import app.sync.ContentSyncManager
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.swagger.client.forum.model.ForumConfig
import java.io.IOException
import mobi.quarador.music.standard.application.SysApplication

object ForumConfigManager {
    private const val FILE_APP_CONFIG = "app_config.json"
    private const val FILE_APP_AD_CONFIG = "app_ad_config.json"
    private const val FILE_OFFICIAL_CONFIG = "official_config.txt"

    /**
     * Set only by loadAdConfig when the ad asset reads as non-empty, then replaced by merged
     * copies in mergeConfigs.
     */
    private lateinit var configAd: ConfigAd
    /**
     * Starts as the app_config.json defaults and is replaced by merged copies; outside code can
     * read it but not assign it.
     */
    lateinit var config: AppConfig
        private set
    var officialConfig: ForumConfig? = null
    var forumConfig: DecodedForumConfig? = null
    /**
     * Set by saveForumConfig when a new dynamic section is stored on forumConfig, and cleared once
     * applyPendingDynamicConfig sends it.
     */
    private var dynamicConfigDirty = false
    private val gson = Gson()

    /**
     * The asset defaults must load before mergeConfigs, because the merge overlays the server
     * sections onto config and configAd.
     */
    init {
        loadAppConfig()
        loadAdConfig()
        officialConfig = loadOfficialConfig()
        mergeConfigs()
    }

    fun logInit() {
        Logger.FOREST.debug("init ForumConfigManager")
    }


    /**
     * Restores the asset defaults and clears both in-memory server configs. Deleting the cached
     * file makes the next loadOfficialConfig return null. mergeConfigs is not called, so the
     * PubNub and Spotify overrides are not applied again.
     */
    fun reload() {
        officialConfig = null
        forumConfig = null

        loadAppConfig()
        loadAdConfig()
        AppHelper.appConfig = config
        StringUtils.setAdConfig(configAd)

        val context = SysApplication.getAppContext()
        val success = context.deleteFile("official_config.txt")
        Logger.FOREST.debug("deleteForumConfigFile - success: $success")
    }

    /**
     * Sends with respectFallbackSignal false, so manual sync is not switched on on this path.
     */
    fun applyPendingDynamicConfig() {
        if (dynamicConfigDirty) {
            forumConfig?.let {
                sendDynamicConfig(it.legacyDynamicConfig, false)
            }
            dynamicConfigDirty = false
        }
    }

    /**
     * Only the file and subscriptionGoDeals change right away. officialConfig in memory is
     * untouched and mergeConfigs is not rerun.
     */
    fun saveForumConfig(newForumConfig: ForumConfig) {
        // save official forumConfig
        loadOfficialConfig()?.let {
            // The new config's non-null fields are merged onto the copy just read from disk.
            val mergedOfficialConfig = mergeObject(newForumConfig, it, it::class.java) as ForumConfig
            val officialConfigStr = gson.toJson(mergedOfficialConfig)
            writeTextFile(officialConfigStr, FILE_OFFICIAL_CONFIG)
        } ?: run {
            val officialConfigStr = gson.toJson(newForumConfig)
            writeTextFile(officialConfigStr, FILE_OFFICIAL_CONFIG)
        }

        // set pending dynamic config
        newForumConfig.legacyDynamicConfig?.let { cloudConfig ->
            forumConfig?.apply {
                legacyDynamicConfig = cloudConfig
                dynamicConfigDirty = true
            }
        }

        // save cloud config
        newForumConfig.legacyCloudConfig?.let { cloudConfig ->
            if (cloudConfig.containsKey("subscriptionGoDeals")) {
                // Serializing the map entry and parsing it again turns an untyped value into a
                // typed SubscriptionGoDealsConfig.
                val subscriptionObj = JsonParser().parse(gson.toJson(cloudConfig["subscriptionGoDeals"]))
                config.subscriptionGoDeals = gson.fromJson(subscriptionObj.asJsonObject, SubscriptionGoDealsConfig::class.java)
                AppHelper.appConfig = config
            }
        }
    }

    /**
     * Replaces officialConfig as a whole, without merging it with the file, and writes it to the
     * file name the caller gives.
     */
    fun updateForumConfig(forumConfig: ForumConfig, fileName: String, isCheckForUpdates: Boolean) {
        officialConfig = forumConfig

        // mergeConfigs overlays onto the current config, which may already carry an earlier server
        // overlay, so the effects add up.
        mergeConfigs()

        val officialConfigStr = gson.toJson(forumConfig)
        writeTextFile(officialConfigStr, fileName)

        // sync dynamic config
        val curForumConfig = this.forumConfig!!
        val dynamicConfig = curForumConfig.legacyDynamicConfig
        if (isCheckForUpdates && dynamicConfig != null) {
            sendDynamicConfig(dynamicConfig, true)
        }
    }

    /**
     * Does nothing unless the new config has a dynamic section.
     */
    fun saveDynamicConfig(newForumConfig: ForumConfig?) {
        newForumConfig?.legacyDynamicConfig?.let {
            loadOfficialConfig()?.let { oldConfig ->
                val mergedDynamicConfig = mergeObject(
                    newForumConfig, oldConfig, ForumConfig::class.java
                )
                val officialConfigStr = Gson().toJson(mergedDynamicConfig)
                val success = writeTextFile(officialConfigStr, FILE_OFFICIAL_CONFIG)
                Logger.FOREST.debug("saveDynamicConfig (merge) : $success")
            } ?: {
                val officialConfigStr = gson.toJson(newForumConfig)
                val success = writeTextFile(officialConfigStr, FILE_OFFICIAL_CONFIG)
                Logger.FOREST.debug("saveDynamicConfig (create) : $success")
            }()
        }
    }

    /**
     * Returns null when the file is missing or empty, or when it has neither a cloud section nor
     * an ad section. A stored config that holds only dynamic data therefore reads as absent.
     */
    fun loadOfficialConfig(): ForumConfig? {
        var officialConfigStr: String? = null
        try {
            val context = SysApplication.getAppContext()
            val inputStream = context.openFileInput(FILE_OFFICIAL_CONFIG)
            // The buffer is sized from available() and filled by a single read call.
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            officialConfigStr = String(buffer, charset("UTF-8"))
        } catch (ex: IOException) {
            Logger.FOREST.info("loadJSONFromAsset - ex: $ex")
        }

        return if (!TextUtils.isEmpty(officialConfigStr)) {
            val json = JsonParser().parse(officialConfigStr)
            val config = gson.fromJson(json.asJsonObject, ForumConfig::class.java)
            if (config.legacyCloudConfig == null && config.legacyAdConfig == null) null else config
        } else {
            null
        }
    }

    private fun loadAppConfig() {
        val configStr = readAssetText(FILE_APP_CONFIG)
        if (!TextUtils.isEmpty(configStr)) {
            config = gson.fromJson(configStr, AppConfig::class.java)
        }
    }

    private fun loadAdConfig() {
        val configStr = readAssetText(FILE_APP_AD_CONFIG)
        if (!TextUtils.isEmpty(configStr)) {
            configAd = gson.fromJson(configStr, ConfigAd::class.java)
            Logger.FOREST.debug("AdConfig - default: $configAd")
        }
    }

    private fun sendDynamicConfig(dynamicConfigMap: Map<String, Any>?, respectFallbackSignal: Boolean) {
        dynamicConfigMap?.let {
            // Manual sync is set before the content is processed.
            if (respectFallbackSignal) {
                ContentSyncManager.getInstance().setManualSync(true)
            }
            ContentSyncManager.getInstance().processServerContent(Gson().toJson(it))
        }
    }

    // Overlays the non-null JSON fields of newObject onto oldObject; falls back to oldObject on failure
    private fun mergeObject(newObject: Any?, oldObject: Any?, className: Class<*>): Any? {
        return try {
            val parser = JsonParser()
            val destinationObject = parser.parse(gson.toJson(oldObject)).asJsonObject
            val sourceObject = parser.parse(gson.toJson(newObject)).asJsonObject
            // Gson leaves out null fields by default, so a null in the new object cannot erase an
            // old value. For example, old {a:1,b:2} and new {a:5,b:null} give {a:5,b:2}.
            StringUtils.extendJsonObject(destinationObject, sourceObject, MergePreference.PREFER_SECOND_NON_NULL)
            gson.fromJson(destinationObject, className)
        } catch (ex: Exception) {
            Logger.FOREST.info("mergeContent - ex: $ex")
            // Callers cast this result, so on failure they get the previous object unchanged.
            oldObject
        }
    }

    /**
     * Each call merges onto the current config and configAd, not onto fresh asset defaults.
     */
    private fun mergeConfigs() {
        officialConfig?.let {
            forumConfig = DecodedForumConfig(it)

            forumConfig?.run {
                // merge cloud config
                legacyCloudConfig?.let { cloudConfig ->
                    config = mergeObject(cloudConfig, config, AppConfig::class.java) as AppConfig
                }

                // merge ad config
                legacyAdConfig?.let { adConfig ->
                    configAd = mergeObject(adConfig, configAd, ConfigAd::class.java) as ConfigAd
                    Logger.FOREST.debug("AdConfig - server: $adConfig")
                    Logger.FOREST.debug("AdConfig - merge: $configAd")
                }
            }
        }

        // The PubNub and Spotify values below are written into this shared object, so they also
        // change config.
        AppHelper.appConfig = config
        forumConfig?.run {
            // set pubnub keys
            if (pubnubPublishKey.isNotEmpty()) {
                AppHelper.appConfig.notification.publishKey = pubnubPublishKey
            }
            if (pubnubSubscribeKey.isNotEmpty()) {
                AppHelper.appConfig.notification.subscribeKey = pubnubSubscribeKey
            }
            // set spotify client id
            if (spotifyClientId.isNotEmpty()) {
                AppHelper.appConfig.misc.spotifyClientId = spotifyClientId
            }
        }

        StringUtils.setAdConfig(configAd)
    }

    private fun readAssetText(assetFileName: String): String? {
        try {
            val context = SysApplication.getAppContext()
            val assetManager = context.assets
            val inputStream = assetManager.open(assetFileName)
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            return String(buffer, charset("UTF-8"))
        } catch (ex: IOException) {
            Logger.FOREST.info("loadJSONFromAsset - ex: $ex")
            return null
        }
    }

    /**
     * MODE_PRIVATE replaces any existing file. The method returns false when an IOException
     * occurs.
     */
    private fun writeTextFile(fileContent: String, fileName: String?): Boolean {
        try {
            val context = SysApplication.getAppContext()
            val outputStream = context.openFileOutput(
                fileName, Context.MODE_PRIVATE
            )
            outputStream.use {
                it.write(fileContent.toByteArray())
            }
            return true
        } catch (exception: IOException) {
            Logger.FOREST.logError(exception, "File write failed: ")
        }
        return false
    }

    /**
     * Takes the first four characters, so "abcdef12" gives "abcd". Shorter ids are returned whole,
     * and "" is returned when there is no forumConfig.
     */
    val forumIdPrefix: String get() {
        forumConfig?.let {
            return if (it.forumId.length > 4) it.forumId.substring(0, 4) else it.forumId
        } ?: return ""
    }

    val forumIconResId: Int get() {
        val resources = SysApplication.getAppContext().resources
        // Looks up a drawable named "oa_icon_" plus the prefix; getIdentifier returns 0 when there
        // is no match.
        return resources.getIdentifier(
            "oa_icon_" + forumIdPrefix,
            "drawable",
            SysApplication.getInstance().appPackageName
        )
    }
}
