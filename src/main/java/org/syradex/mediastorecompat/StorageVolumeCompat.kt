package org.syradex.mediastorecompat

/**
 * A storage volume as MediaStore names it ("external_primary", or a volume's own name); used on
 * Android 10 only, where each volume has its own tables.
 */
class StorageVolumeCompat(val mediaStoreVolumeName: String?)
