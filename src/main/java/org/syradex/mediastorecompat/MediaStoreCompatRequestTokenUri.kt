/*
 * Value holder that pairs an optional URI string with a requestManager flag; two instances are
 * equal when both match, and two null URIs count as equal.
 */
package org.syradex.mediastorecompat

class MediaStoreCompatRequestTokenUri(
    internal val uri: String?,
    internal val requestManager: Boolean,
    @Suppress("UNUSED_PARAMETER") unused: Boolean,
) {
    /**
     * The third constructor argument is not stored, so it never affects equality or hashing.
     */
    constructor(uri: String?, requestManager: Boolean) : this(uri, requestManager, false)

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is MediaStoreCompatRequestTokenUri) {
            return false
        }
        if (requestManager != other.requestManager) {
            return false
        }
        return uri == other.uri
    }

    override fun hashCode(): Int {
        return requestManager.hashCode() * 31 + (uri?.hashCode() ?: 0)
    }

    companion object {
        /**
         * Shared instance with no URI and requestManager true.
         */
        @JvmField
        val INSTANCE = MediaStoreCompatRequestTokenUri(null, true, false)
    }
}
