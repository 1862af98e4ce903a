package unnamed

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.eltetra.archerfish.common.Logger

class UriUtils {

    private val logger = Logger(javaClass.simpleName, false)

    /**
     * Compares two URIs considering possible variations from different URI providers.
     *
     * This function handles common cases where URIs might point to the same resource
     * but have different URI structures, particularly for media files from MediaStore
     * or Photo Picker.
     *
     * @param uri1 First URI to compare (can be null)
     * @param uri2 Second URI to compare (can be null)
     * @return true if URIs represent the same resource, false otherwise
     */
    fun areUrisEqual(uri1: Uri?, uri2: Uri?): Boolean {
        // Null check - both must be non-null
        if (uri1 == null || uri2 == null) {
            // A null never matches, not even another null.
            return false
        }

        // If both URIs are exactly equal
        if (uri1 == uri2) {
            return true
        }

        // Try to get canonical media IDs from both URIs
        val id1 = getCanonicalMediaId(uri1)
        val id2 = getCanonicalMediaId(uri2)

        // If we got IDs from both, compare them.
        // This is key for cases where one URI is MediaStore and the other is a Photo Picker URI for the same media.
        if (id1 != null && id2 != null) {
            // Only the numeric ID is compared, so authority and collection are ignored once both
            // IDs resolve.
            return id1 == id2
        }

        // Otherwise fall back to comparing the string representations.
        return uri1.toString() == uri2.toString()
    }

    /**
     * Tries to extract a canonical, unique ID from a variety of media-related URIs.
     *
     * @param uri The URI to process.
     * @return A ContentProvider row ID as a Long, or null if one cannot be determined.
     */
    private fun getCanonicalMediaId(uri: Uri): Long? {
        // Case 1: Standard MediaStore URI.
        if (isMediaStoreUri(uri)) {
            // Checked before the picker test; a picker URI fails here because its first segment is
            // "picker", not "external".
            return getMediaStoreId(uri)
        }

        // Case 2: Photo Picker URI.
        if (isPhotoPickerUri(uri)) {
            return getPhotoPickerMediaId(uri)
        }

        // If the URI type is not recognized, we cannot get a reliable ID.
        return null
    }

    /**
     * Checks if the URI is a standard MediaStore URI.
     */
    private fun isMediaStoreUri(uri: Uri): Boolean {
        return (uri.authority == MediaStore.AUTHORITY || uri.authority == "media") &&
                uri.pathSegments.size >= 4 &&
                uri.pathSegments[0] == "external" &&
                uri.pathSegments[1] in listOf("images", "video", "audio", "files")
    }

    /**
     * Checks if the URI is from the Photo Picker.
     */
    private fun isPhotoPickerUri(uri: Uri): Boolean {
        // Picker URIs share the "media" authority, so they are told apart by a first segment
        // "picker" and the package in the third segment.
        if (uri.authority == "media") {
            val packageName = uri.pathSegments.getOrNull(2)
            return uri.pathSegments.getOrNull(0) == "picker" &&
                    packageName == "com.android.providers.media.photopicker"
        }
        return false
    }

    /**
     * Extracts the `_id` from a standard MediaStore URI.
     */
    private fun getMediaStoreId(uri: Uri): Long? {
        return try {
            // A non-numeric last segment yields null, which sends areUrisEqual to its string
            // comparison.
            uri.lastPathSegment?.toLong()
        } catch (e: NumberFormatException) {
            null
        }
    }

    /**
     * Extracts the `_id` from a Photo Picker URI.
     */
    private fun getPhotoPickerMediaId(uri: Uri): Long? {
        // The last segment of a Photo Picker URI is the media's _id.
        val lastSegment = uri.lastPathSegment
        return if (lastSegment != null) {
            try {
                lastSegment.toLong()
            } catch (e: NumberFormatException) {
                null
            }
        } else {
            null
        }
    }

    /**
     * Attempts to construct a canonical MediaStore URI from any supported URI type.
     */
    fun getCanonicalMediaStoreUri(uri: Uri): Uri? {
        val mediaId = getCanonicalMediaId(uri)
        return if (mediaId != null) {
            // Built under the external Video or Audio collection when the source MediaStore URI
            // was video or audio; otherwise under the external Images collection.
            val collectionUri = when (if (isMediaStoreUri(uri)) uri.pathSegments[1] else null) {
                "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }
            val baseUri = collectionUri
                .buildUpon()
                .appendPath(mediaId.toString())
                .build()
            baseUri
        } else {
            null
        }
    }

    companion object {
        fun createImageUri(context: Context): Uri? {
            val contentValues = ContentValues().apply {
                // Name is "photo_<milliseconds>.jpg", taken from the wall clock at insert time.
                put(MediaStore.Images.Media.DISPLAY_NAME, "photo_${System.currentTimeMillis()}.jpg")
                put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            }

            // Returns null both when insert throws and when the resolver itself returns null.
            return try {
                context.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )
            } catch (e: Exception) {
                null
            }
        }
    }
}
