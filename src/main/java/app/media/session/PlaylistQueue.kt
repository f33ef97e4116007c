/*
 * Mirrors the playlist into a list of MediaMetadataCompat entries and into the media controller's
 * queue, and picks cover bitmaps for queued songs. At construction it gathers every drawable named
 * music_ followed by a number; each queued song not of the my-music type gets one of these at
 * random in resIdByUri, which loadBitmap decodes later. songUris stops a uri from being queued
 * twice, and findMetadata searches queue. A bitmap given to setCurrentImage overrides the mapped
 * drawable for its one media id, and markPlaying flags the playing item in the playlist.
 */
package app.media.session

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.text.TextUtils
import app.playlist.Playlist
import app.playlist.PlaylistItem
import quarador.android.a541.R
import mobi.quarador.music.standard.application.SysApplication
import app.log.Logger
import java.util.Random

/**
 * Keeps the media session queue in step with the playlist and supplies
 * cover bitmaps for the queued songs.
 */
object PlaylistQueue {
    /**
     * Kept alongside songUris: both grow together in loadQueue and are cleared together.
     */
    val queue = ArrayList<MediaMetadataCompat>()
    val songUris: MutableList<String> = ArrayList()

    /** Song uri → cover drawable, for songs that are not from my music. */
    val resIdByUri = HashMap<String, Int>()
    /**
     * Each entry maps "resId" to the drawable id and "name" to the field name.
     */
    val imageResources: ArrayList<Map<String, Any>>
    val defaultBitmapResID = R.drawable.background_icon

    // Cover bitmap supplied for a single media id.
    var currentMediaId = ""
    /**
     * Only one id and bitmap pair is held; a new setCurrentImage call replaces the previous one.
     */
    var currentBitmap: Bitmap? = null

    init {
        // Scan R.drawable for music_<number> entries
        val songImages = ArrayList<Map<String, Any>>()
        // Reads the public static int fields of a generated drawable class by reflection.
        val drawableFields = mobi.quarador.music.kristineelezaj.R.drawable::class.java.fields
        try {
            for (field in drawableFields) {
                val fieldName = field.name
                if (fieldName.startsWith("music_")) {
                    val suffix = fieldName.substring("music_".length)
                    // Accepts an optional minus sign and fraction, so music_12 and music_-3 match
                    // while music_a and a bare music_ do not.
                    if (suffix.matches(Regex("-?\\d+(\\.\\d+)?"))) {
                        val map = HashMap<String, Any>()
                        // The fields are static, so the object passed to getInt is ignored.
                        map["resId"] = field.getInt(field)
                        map["name"] = fieldName
                        songImages.add(map)
                    }
                }
            }
        } catch (ex: Exception) {
            // A failure ends the scan but keeps whatever was found so far; an empty list makes
            // loadQueue map songs to the default drawable.
            Logger.FOREST.logError(ex, "getSongImage Exception:")
        }
        imageResources = songImages
    }

    fun setCurrentImage(mediaID: String, bitmap: Bitmap) {
        currentMediaId = mediaID
        currentBitmap = bitmap
    }

    fun loadQueue(mediaController: MediaControllerCompat?) {
        // The local lists are reset only when the controller's queue is absent or empty, which
        // lets every playlist song be re-added; with a null controller they are kept and only new
        // uris are appended.
        if (mediaController != null && (mediaController.queue == null || (mediaController.queue != null && mediaController.queue.isEmpty()))) {
            songUris.clear()
            queue.clear()
        }
        val itemsManager = Playlist.getInstance()
        val items = itemsManager.items
        if (items != null) {
            for (playlistItem in items) {
                val songUri = playlistItem.songUri
                // Skips empty uris and uris already queued, so repeated calls append only songs
                // added to the playlist since the last call.
                if (!TextUtils.isEmpty(songUri) && !songUris.contains(songUri)) {
                    val metadataBuilder = MediaMetadataCompat.Builder()
                        .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, playlistItem.songUri)
                        .putString(MediaMetadataCompat.METADATA_KEY_TITLE, playlistItem.song)
                        .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, playlistItem.artist)

                    // My-music songs get no mapping, so loadBitmap falls back to the default
                    // drawable for them.
                    if (playlistItem.itemType !== PlaylistItem.PlaylistItemType.TYPE_MY_MUSIC) {
                        if (imageResources.size != 0) {
                            // A cover is drawn at random: with three scanned drawables nextInt(3)
                            // yields 0, 1 or 2, and the choice is drawn again whenever the uri is
                            // queued again after a reset.
                            val resId = imageResources[Random().nextInt(imageResources.size)]["resId"] as Int
                            resIdByUri[playlistItem.songUri] = resId
                        } else {
                            resIdByUri[playlistItem.songUri] = defaultBitmapResID
                        }
                    }
                    val mediaMetadataCompat = metadataBuilder.build()
                    val message = StringBuilder()
                    message.append("add song , song name songID =")
                        .append(playlistItem.song)
                        .append(" songPhotoUrl")
                        .append(playlistItem.photoUrl)
                        .append("\n")
                    val playState = if (playlistItem.isPlaying) "===> " else ""
                    val item = StringBuilder()
                    item.append(playState).append("PlaylistItem{")
                        .append("\n songUri='")
                        .append(playlistItem.songUri)
                        .append('\'')
                        .append(",\n filePath='")
                        .append(playlistItem.filePath)
                        .append('\'')
                        .append(",\n serverLyricPath='")
                        .append(playlistItem.serverLyricPath)
                        .append('\'')
                        .append(",\n songId=")
                        .append(playlistItem.songId)
                        .append(", lyricId=")
                        .append(playlistItem.lyricId)
                        .append(", serverSongId=")
                        .append(playlistItem.serverSongId)
                        .append(", songServerIndex='")
                        .append(playlistItem.songServerIndex)
                        .append('\'')
                        .append(", isFromMyMusic='")
                        .append(playlistItem.isFromMyMusic)
                        .append('\'')
                        .append(", itemType=")
                        .append(playlistItem.itemType)
                        .append(", contentType='")
                        .append(playlistItem.contentType)
                        .append('\'')
                        .append(", serverAdd=")
                        .append(playlistItem.serverAdd)
                        .append(", modifyVersion='")
                        .append(playlistItem.modifyVersion)
                        .append('\'')
                        .append(", serverModifyVersion='")
                        .append(playlistItem.serverModifyVersion)
                        .append('\'')
                        .append(", isPlaying=")
                        .append(playlistItem.isPlaying)
                        .append(", playFailed=")
                        .append(playlistItem.playFailed)
                        .append('}')
                    message.append(item)
                    Logger.FOREST.debug(message.toString())
                    // songUris, queue and the controller's queue are extended together, keeping
                    // the two local lists index-aligned.
                    songUris.add(playlistItem.songUri)
                    queue.add(mediaMetadataCompat)
                    mediaController?.addQueueItem(mediaMetadataCompat.getDescription())
                }
            }
        }
    }

    fun clearQueue(mediaController: MediaControllerCompat?) {
        // Unlike loadQueue, this clears the local lists whatever the controller's queue holds.
        queue.clear()
        songUris.clear()
        if (mediaController != null) {
            mediaController.removeQueueItem(null)
            mediaController.transportControls.stop()
        }
    }

    /**
     * Serialises refreshes on the object's monitor; a direct loadQueue call takes no lock.
     */
    @Synchronized
    fun refreshQueue(mediaController: MediaControllerCompat?) {
        loadQueue(mediaController)
    }

    /**
     * Linear scan returning the first entry whose media id equals mediaID, or null when none does.
     */
    fun findMetadata(mediaID: String): MediaMetadataCompat? {
        for (item in queue) {
            if (item.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) == mediaID) return item
        }
        return null
    }

    fun loadBitmap(mediaID: String): Bitmap {
        val current = currentBitmap
        // The bitmap from setCurrentImage takes priority, but only for its own media id.
        if (mediaID == currentMediaId && current != null) return current
        val resId = resIdByUri[mediaID]
        if (resId != null) {
            val bitmap =
                BitmapFactory.decodeResource(SysApplication.getAppContext().getResources(), resId)
            // decodeResource yields null when the resource cannot be decoded, and the default
            // drawable is decoded instead.
            if (bitmap != null) return bitmap
        }
        return BitmapFactory.decodeResource(
            SysApplication.getAppContext().getResources(),
            defaultBitmapResID
        )
    }

    /** Flags the playlist item with the given uri as playing and returns it. */
    fun markPlaying(mediaId: String?): PlaylistItem? {
        var playlistItem: PlaylistItem? = null
        val items = Playlist.getInstance().items
        if (items != null) {
            for (item in items) {
                // Every item is reset first, so only items whose uri equals mediaId stay flagged;
                // with duplicate uris the last match is returned, and a null or unmatched id
                // leaves none flagged and returns null.
                item.isPlaying = false
                if (!TextUtils.isEmpty(item.songUri) && item.songUri == mediaId) {
                    item.isPlaying = true
                    playlistItem = item
                }
            }
        }
        return playlistItem
    }
}
