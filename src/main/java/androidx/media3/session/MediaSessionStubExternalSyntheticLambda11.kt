package androidx.media3.session

import androidx.media3.common.util.Util

class `MediaSessionStub$$ExternalSyntheticLambda11` : MediaControllerStub.ControllerTask,
        MediaSessionStub.SessionTask {

    constructor(parentId: String, unused: Int, page: Int, params: MediaLibraryService.LibraryParams?) {
        this.classId = 0
        // Ignores its Int argument and fixes classId at 0, so run(controller) always delivers
        // event 12 for instances built this way.
        this.parentId = parentId
        this.page = page
        // Only run(controller) reads classId; a value it does not list falls to its else branch.
        this.params = params
    }

    constructor(parentId: String, page: Int, params: MediaLibraryService.LibraryParams?, classId: Int) {
        this.classId = classId
        this.parentId = parentId
        this.page = page
        this.params = params
    }

    override fun run(controller: MediaControllerImplBase) {
        val browser = controller as MediaBrowserImplBase
        if (browser.isConnected()) {
            val instance = browser.instance
            // Selects which browser listener event gets delivered.
            val eventId = if (classId == 1) 11 else 12
            val task = `MediaSessionStub$$ExternalSyntheticLambda13`(browser, parentId, page, params, eventId)
            val listener = instance.listener as MediaBrowser.Listener?
            if (listener != null) {
                Util.postOrRun(
                    instance.applicationHandler,
                    `MediaBrowser$$ExternalSyntheticLambda0`(0, task, listener)
                )
            }
        }
    }

    /**
     * Controller info and page details go straight to the session; the Int argument is not used.
     */
    override fun run(impl: MediaLibrarySessionImpl, info: MediaSession.ControllerInfo, i: Int): Any {
        return impl.onGetChildrenOnHandler(info, parentId, page, params)
    }

    val classId: Int
    val parentId: String
    val page: Int
    val params: MediaLibraryService.LibraryParams?

}
