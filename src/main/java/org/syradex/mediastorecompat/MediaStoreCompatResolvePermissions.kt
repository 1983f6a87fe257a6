/*
 * Five modes for resolving permissions, ranging from Full down to Never.
 */
package org.syradex.mediastorecompat

enum class MediaStoreCompatResolvePermissions {
    Full,
    OnlyPersistedOrDirect,
    OnlyPersisted,
    OnlyPersistedTree,
    Never,
}
