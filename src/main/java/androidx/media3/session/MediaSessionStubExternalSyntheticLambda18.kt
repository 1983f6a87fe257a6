/*
 * Applies a single boolean through one of three player setters chosen by classId, or reports it to
 * a Player.Listener as a shuffle-mode change.
 */
package androidx.media3.session

import androidx.media3.common.Player
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet.Event

class `MediaSessionStub$$ExternalSyntheticLambda18` : Event<Any>, Consumer<Any> {
    
    // classId 0 sets play-when-ready, 2 sets device mute, any other value sets shuffle
    // mode.
    override fun accept(obj: Any) {
        when (classId) {
            0 -> (obj as PlayerWrapper).setPlayWhenReady(enabled)
            2 -> (obj as PlayerWrapper).setDeviceMuted(enabled)
            else -> (obj as PlayerWrapper).setShuffleModeEnabled(enabled)
        }
    }

    /**
     * Ignores classId, so each instance reports a shuffle change here.
     */
    override fun invoke(obj: Any) {
        (obj as Player.Listener).onShuffleModeEnabledChanged(enabled)
    }

    val classId: Int
    val enabled: Boolean

    constructor(classId: Int, enabled: Boolean) {
        this.classId = classId
        this.enabled = enabled
    }
    
}
