/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package org.syradex.audiosysfwd;

public interface AudioVolumeGroupCallback {
}
