/*
 * Sends media-item replacement or a sized video surface to a session, and on the session side
 * installs or clears a surface holder. classId 1 replaces items; any other value sets the surface.
 */
package androidx.media3.session

import android.os.Binder
import android.os.Bundle
import android.os.RemoteException
import android.view.Surface

import androidx.media3.common.BundleListRetriever
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaItem.ListInProcessBinder
import androidx.media3.common.util.Consumer

import com.google.common.collect.ImmutableList

class `MediaSessionStub$$ExternalSyntheticLambda21` : MediaControllerImplBase.RemoteSessionTask,
    Consumer<Any> {
    val classId: Int
    val target: Any?
    val payload: Any?
    val first: Int
    val second: Int

    constructor(target: Any?, payload: Any?, first: Int, second: Int, classId: Int) {
        this.classId = classId
        this.target = target
        this.payload = payload
        this.first = first
        this.second = second
    }

    @Throws(RemoteException::class)
    override fun run(iMediaSession: IMediaSession, i2: Int) {
        var mediaItemsBinder: Binder
        when (classId) {
            1 -> {
                val controller = target as MediaControllerImplBase
                @Suppress("UNCHECKED_CAST")
                val list = payload as List<MediaItem>
                // An in-process MediaSessionStub receives the list directly; any other session
                // gets each item converted to a Bundle for the session's interface version.
                if (iMediaSession is MediaSessionStub) {
                    mediaItemsBinder = ListInProcessBinder(list)
                } else {
                    val bundleList = ImmutableList.builder<Bundle>()
                    for (index in list.indices) {
                        bundleList.add(
                            list[index].toBundle(
                                controller.sessionInterfaceVersion,
                                true
                            )
                        )
                    }
                    mediaItemsBinder = BundleListRetriever(bundleList.build())
                }
                val sessionInterfaceVersion = controller.sessionInterfaceVersion
                val controllerStub = controller.controllerStub
                val fromIndex = first
                val toIndex = second
                // Versions 2 and up replace the range in one call.
                if (sessionInterfaceVersion >= 2) {
                    iMediaSession.replaceMediaItems(controllerStub, i2, fromIndex, toIndex, mediaItemsBinder)
                } else {
                    // Inserting at toIndex places the new items after the range, so fromIndex and
                    // toIndex still mark the old items when removal runs next; with range 1 to 3,
                    // new items land at 3 and then shift to 1.
                    iMediaSession.addMediaItemsWithIndex(
                        controllerStub,
                        i2,
                        toIndex,
                        mediaItemsBinder
                    )
                    iMediaSession.removeMediaItems(controller.controllerStub, i2, fromIndex, toIndex)
                }
            }
            else -> iMediaSession.setVideoSurfaceWithSize(
                (target as MediaControllerImplBase).controllerStub,
                i2,
                payload as Surface?, first, second
            )
        }
    }

    override fun accept(obj: Any) {
        val mediaSessionStub = target as MediaSessionStub
        val surface = payload as Surface?
        val playerWrapper = obj as PlayerWrapper
        // A null surface clears both the player's holder and the stored one, so neither keeps a
        // stale surface.
        if (surface == null) {
            playerWrapper.setVideoSurfaceHolder(null)
            mediaSessionStub.surfaceHolderWithSize = null
            return
        }
        // The stub stores the same holder it hands to the player, with first and second as its
        // size.
        mediaSessionStub.surfaceHolderWithSize =
            MediaSessionStub.SurfaceHolderWithSize(surface, first, second)
        playerWrapper.setVideoSurfaceHolder(mediaSessionStub.surfaceHolderWithSize)
    }
}
