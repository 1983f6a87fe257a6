package app.media.session;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.media.MediaDescriptionCompat;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

import alert.DialogInstance;
import alert.DialogParams;
import browser.AlbumMenuHandler;
import browser.AlbumPlayCoroutine;
import browser.ArtistMenuHandler;
import browser.ArtistPlayCoroutine;
import browser.InfoDismissListener;
import browser.SongMenuHandler;
import browser.TrackMenuHandler;
import callback.ErrorSourceCallback;
import collect.MediaItemFactory;
import collect.MediaItemList;
import concurrent.CallbackResult;
import concurrent.DirectExecutor;
import concurrent.ListenableFuture;
import coroutines.CoroutineUtils;
import dialog.DialogBuilder;
import dispatch.CoroutineDispatchers;
import errors.ErrorResult;
import functions.Block;
import futures.FutureUtils;
import intrinsics.KotlinIntrinsics;
import items.AlbumItem;
import items.ArtistItem;
import items.GenreItem;
import items.PlaylistItemModel;
import items.SongItem;
import model.ItemList;
import model.ItemMapper;
import model.MediaInfo;
import model.MediaItemInfo;
import model.MediaState;
import model.PlaylistBuilder;
import model.PlaylistItem;
import model.PlaylistSnapshot;
import org.miriren.gramophone.R;
import org.miriren.gramophone.logic.GramophonePlaybackService;
import org.miriren.gramophone.ui.MainActivity;
import queue.QueueAddCallback;
import scope.CoroutineContextHolder;
import text.StringUtils;
import util.CustomCommandResult;
import util.ErrorCallback;
import util.Logger;
import util.ResultCallback;
import util.Transforms;
import widget.ConnectRequestHandler;

/**
 * Shared implementation of several callbacks; {@code kind} selects which behaviour a method runs.
 */
public final class ControllerCallbacks implements SessionRequestHandler,
        ResultCallback, ConnectRequestHandler, ErrorCallback, AddQueueItemHandler,
        ChildrenSendHandler, CustomCommandHandler, ErrorSourceCallback {

    /**
     * The value of kind decides which branch each callback method takes, and it also decides how
     * target and payload are cast. A mismatched kind for a given target or payload fails at the
     * cast.
     */
    private final int kind;
    private final Object target;
    private final Object payload;

    public ControllerCallbacks(int i, SessionHolder sessionHolder, Bundle bundle) {
        this.kind = i;
        this.target = sessionHolder;
        this.payload = bundle;
    }

    /**
     * This constructor and the next one set the same fields and differ only in argument order.
     */
    public ControllerCallbacks(Object target, int kind, Object payload) {
        this.target = target;
        this.kind = kind;
        this.payload = payload;
    }

    public ControllerCallbacks(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onResult(Object obj) {
        switch(this.kind){
            case 1: {
                PlaylistSnapshot manifest = (PlaylistSnapshot)this.payload;
                PlayerSessionStub stub = (PlayerSessionStub)this.target;
                ResultSender sender = (ResultSender)obj;

                // An empty snapshot is sent unchanged, and no builder is created.
                if(!manifest.items.isEmpty()){
                    PlaylistBuilder builder = manifest.toBuilder().createBuilder();
                    Iterator iterator = manifest.items.values().iterator();
                    while(iterator.hasNext()){
                        PlaylistItem playlistItem = (PlaylistItem) iterator.next();
                        MediaItemInfo mediaItemInfo = (MediaItemInfo) stub.registry.items.get(playlistItem.info.mediaId);
                        // A stored item replaces the incoming one only when the registry has an
                        // entry under the same mediaId and its id matches too. Otherwise the
                        // incoming item is kept. Either way, the output follows the iteration
                        // order of manifest.items.
                        if(mediaItemInfo != null && playlistItem.info.id == mediaItemInfo.id){
                            builder.add(new PlaylistItem(mediaItemInfo, playlistItem.state));
                        } else {
                            builder.add(playlistItem);
                        }
                    }
                    manifest = builder.build();
                }
                sender.send(manifest);
                return;
            }
            default: {
                PlayerSessionStub stub = (PlayerSessionStub)this.target;
                ControllerInfo controllerInfo = (ControllerInfo)this.payload;
                SessionStub sessionStub = (SessionStub) stub.sessionRef.get();
                // The controller is removed only while the referenced session still exists and is
                // open. Otherwise nothing happens.
                if(sessionStub != null && !sessionStub.isClosed()){
                    sessionStub.removeController(controllerInfo);
                }
                return;
            }
        }
    }

    @Override
    public void onError(Object errorResult) {
        ((ErrorResult)errorResult).getClass();
    }

    @Override
    public Object onConnectRequest(SessionStub sessionStub, ControllerInfo controllerInfo, int i) {
        switch(this.kind){
            case 0:
                // The controller is registered before the fixed -6 result is returned, so
                // registration happens even though the request gets that code.
                sessionStub.registerController(controllerInfo);
                ((GramophonePlaybackService) sessionStub.service).getClass();
                return FutureUtils.immediateFuture(
                        new SessionResult(-6)
                );
            case 3:
                SessionConnectParams cp = (SessionConnectParams)this.payload;
                // A closed session gets an immediate -100 result and the wrapped handler is never
                // asked. An open session has its handler's future passed through ConnectFunction,
                // tagged 5 here and 4 in the default branch.
                return !sessionStub.isClosed() ?
                        Transforms.transform((ListenableFuture)((SessionRequestHandler)this.target)
                                        .onConnectRequest(sessionStub, controllerInfo, i),
                                new ConnectFunction(
                                        sessionStub, controllerInfo, cp, 5
                                )
                        ) : FutureUtils.immediateFuture(
                        new SessionResult(-100)
                );
            default:
                // This is the same flow as case 3, except the payload is read as
                // ControllerConnectParams.
                ControllerConnectParams controllerConnectParams = (ControllerConnectParams)this.payload;
                return !sessionStub.isClosed() ?
                        Transforms.transform((ListenableFuture)((SessionRequestHandler)this.target)
                                        .onConnectRequest(sessionStub, controllerInfo, i),
                                new ConnectFunction(
                                        sessionStub, controllerInfo, controllerConnectParams, 4
                                )
                        ) : FutureUtils.immediateFuture(
                        new SessionResult(-100)
                );
        }
    }

    @Override
    public void addQueueItem(ControllerInfo controllerInfo) {
        PlaybackController controller = (PlaybackController)this.target;
        MediaDescriptionCompat description = (MediaDescriptionCompat)this.payload;

        int requestFlags = PlaybackController.requestFlags;
        controller.getClass();
        // An empty value is logged and dropped. Nothing is resolved or queued in that case, and no
        // callback fires.
        if(TextUtils.isEmpty(description.l)){
            Logger.warn("onAddQueueItem(): Media ID shouldn't be empty");
        } else {
            MediaItemList mediaItem = MediaItemFactory.create(MediaConverter.fromDescription(description));
            ListenableFuture future = controller.mediaSource.resolve(controllerInfo, mediaItem);
            QueueAddCallback queueAddCallback = new QueueAddCallback();
            queueAddCallback.playbackController = controller;
            queueAddCallback.controllerInfo = controllerInfo;
            queueAddCallback.kind = this.kind;
            // The outcome of resolving the item is handled by QueueAddCallback. It receives the
            // controller, the caller and this instance's kind.
            FutureUtils.addCallback(future, queueAddCallback, DirectExecutor.INSTANCE);
        }
    }

    @Override
    public void sendChildren(ParceledCallback callback, int i) throws RemoteException {
        ServiceBinder binder = (ServiceBinder)this.target;
        Iterable iterable = (List)this.payload;
        binder.getClass();

        // Each child is mapped through ItemMapper(9) before the whole list is sent under the
        // binder's parentId.
        ItemList itemlist = new ItemList(com.bumptech.glide.c_2.w0(iterable, new ItemMapper(9)));
        callback.sendChildrenResult(((ServiceBinder)this.target).parentId, i, this.kind, itemlist);
    }

    @Override
    public void handleCustomCommand(ServiceBinder serviceBinder) {
        SessionHolder sessionHolder = (SessionHolder)this.target;
        Bundle bundle = (Bundle)this.payload;
        int handlerLooper = ResultCodes.flags;
        // With no connection, the command is not forwarded and no result callback is registered.
        if(serviceBinder.isConnected()){
            PlaybackManager handle = serviceBinder.handle;
            handle.getClass();
            com.bumptech.glide.e_2.g((Looper.myLooper() == handle.handler.getLooper()));
            CallbackResult result = handle.callback.onCustomCommand(handle, sessionHolder, bundle);
            com.bumptech.glide.e_2.f(result, "ControllerCallback#onCustomCommand() must not return null");
            // The kind from this instance is forwarded with the binder and the result, so the
            // completion handler can tell the callers apart.
            result.addCallback(new CustomCommandResult(serviceBinder, result, this.kind, 3),
                    DirectExecutor.INSTANCE);

        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean itemClick = false;
        switch(this.kind){
            case 6: {
                AlbumMenuHandler albumMenuHandler = (AlbumMenuHandler)this.target;
                AlbumItem albumItem = (AlbumItem)this.payload;
                KotlinIntrinsics.checkNotNullParameter("this$0", albumMenuHandler);
                KotlinIntrinsics.checkNotNullParameter("$item", albumItem);

                // This branch returns true for every menu item, including ones other than
                // play_next.
                if(menuItem.getItemId() == R.id.play_next){
                    PlaybackManager manager = albumMenuHandler.activity.getPlayer();
                    // The album goes right after the current entry. With current index 3, it is
                    // inserted at 4.
                    manager.insertMediaItem(manager.getCurrentIndex()+1, albumItem.mediaItem);
                }
                return true;
            }
            case 7: {
                ArtistMenuHandler artistMenuHandler = (ArtistMenuHandler)this.target;
                ArtistItem artistItem = (ArtistItem)this.payload;
                KotlinIntrinsics.checkNotNullParameter("this$0", artistMenuHandler);
                KotlinIntrinsics.checkNotNullParameter("$item", artistItem);
                // Cases 7 to 10 consume the click only for play_next and return false for other
                // items.
                if(menuItem.getItemId() == R.id.play_next){
                    PlaybackManager manager = artistMenuHandler.activity.getPlayer();
                    manager.insertMediaItem(manager.getCurrentIndex()+1, artistItem.mediaItem);
                    itemClick = true;
                }
                return itemClick;
            }
            case 8: {
                TrackMenuHandler genreMenuHandler = (TrackMenuHandler)this.target;
                GenreItem genreItem = (GenreItem)this.payload;
                KotlinIntrinsics.checkNotNullParameter("this$0", genreMenuHandler);
                KotlinIntrinsics.checkNotNullParameter("$item", genreItem);

                if(menuItem.getItemId() == R.id.play_next){
                    PlaybackManager manager = genreMenuHandler.activity.getPlayer();
                    manager.insertMediaItem(manager.getCurrentIndex()+1, genreItem.mediaItem);
                    itemClick = true;
                }
                return itemClick;
            }
            case 9: {
                TrackMenuHandler trackMenuHandler = (TrackMenuHandler)this.target;
                PlaylistItemModel playlistItemModel = (PlaylistItemModel)this.payload;
                KotlinIntrinsics.checkNotNullParameter("this$0", trackMenuHandler);
                KotlinIntrinsics.checkNotNullParameter("$item", playlistItemModel);

                if(menuItem.getItemId() == R.id.play_next){
                    PlaybackManager manager = trackMenuHandler.activity.getPlayer();
                    manager.insertMediaItem(manager.getCurrentIndex()+1, playlistItemModel.mediaItem);
                    itemClick = true;
                }
                return itemClick;
            }
            case 10: {
                TrackMenuHandler artistMenuHandler2 = (TrackMenuHandler)this.target;
                SongItem songItem = (SongItem)this.payload;
                KotlinIntrinsics.checkNotNullParameter("this$0", artistMenuHandler2);
                KotlinIntrinsics.checkNotNullParameter("$item", songItem);

                if(menuItem.getItemId() == R.id.play_next){
                    PlaybackManager manager = artistMenuHandler2.activity.getPlayer();
                    // SongItem is converted with toMediaItem() here, while the other branches pass
                    // a stored mediaItem field.
                    manager.insertMediaItem(manager.getCurrentIndex()+1, songItem.toMediaItem());
                    itemClick = true;
                }
                return itemClick;
            }
            default: {
                SongMenuHandler songMenuHandler = (SongMenuHandler)this.target;
                MediaState mediaItem = (MediaState)this.payload;
                KotlinIntrinsics.checkNotNullParameter("this$0", songMenuHandler);
                KotlinIntrinsics.checkNotNullParameter("$item", mediaItem);
                int itemId = menuItem.getItemId();
                MainActivity mainActivity = songMenuHandler.activity;

                if(itemId == R.id.play_next){
                    PlaybackManager manager = mainActivity.getPlayer();
                    // The insert position is taken from the player before connect() is called.
                    int i = manager.getCurrentIndex() + 1;

                    manager.connect();
                    MediaControllerWrapper wrapper = manager.controller;
                    // If the controller is not connected, the item is dropped with a warning, and
                    // the click still counts as handled.
                    if(!wrapper.isConnected()){
                        Logger.warn("The controller is not connected. Ignoring addMediaItem().");
                    } else {
                        wrapper.addMediaItem(i, mediaItem);
                    }
                } else {
                    Object play;
                    CoroutineContextHolder coroutineContext;
                    Block block;
                    if(itemId == R.id.album) {
                        coroutineContext = com.bumptech.glide.c_2.f(CoroutineDispatchers.dispatcher);
                        block = new AlbumPlayCoroutine(songMenuHandler, mediaItem, null);
                        // The coroutine is launched without waiting, so the method reaches "return
                        // true" before playback starts.
                        CoroutineUtils.launch(coroutineContext, null, block, 3);
                    } else if(itemId == R.id.artist) {
                        coroutineContext = com.bumptech.glide.c_2.f(CoroutineDispatchers.dispatcher);
                        block = new ArtistPlayCoroutine(songMenuHandler, mediaItem, null);
                        CoroutineUtils.launch(coroutineContext, null, block, 3);
                    } else if(itemId == R.id.details){
                        Context context = songMenuHandler.context;
                        // The dialog background is the theme's colorBackground, falling back to
                        // white. It is blended and then drawn with a corner radius of 64.
                        int background = CoroutineUtils.resolveColor(android.R.attr.colorBackground, Color.WHITE, context);
                        int blended = KotlinIntrinsics.blendColor(background, 2, context, true);
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(ColorStateList.valueOf(blended));
                        drawable.setCornerRadius(64);
                        DialogBuilder dialogBuilder = new DialogBuilder(mainActivity);
                        DialogParams dialogParams = (DialogParams) dialogBuilder.params;
                        dialogParams.customView = null;
                        dialogParams.layoutResId = R.layout.dialog_info_song;
                        dialogBuilder.background = drawable;
                        InfoDismissListener item = new InfoDismissListener();
                        DialogParams dialogParams2 = (DialogParams) dialogBuilder.params;
                        dialogParams2.negativeButtonText = (dialogParams2.context.getText(R.string.dismiss));
                        dialogParams2 = (DialogParams) dialogBuilder.params;
                        dialogParams2.negativeButtonListener = item;
                        DialogInstance dialog = dialogBuilder.create();
                        dialog.show();
                        play = dialog.findViewById(R.id.title);
                        KotlinIntrinsics.checkNotNull(play);

                        MediaInfo info = mediaItem.info;
                        ((TextView)play).setText(info.title);
                        play = dialog.findViewById(R.id.artist);
                        KotlinIntrinsics.checkNotNull(play);
                        ((TextView)play).setText(info.artist);
                        play = dialog.findViewById(R.id.album);
                        KotlinIntrinsics.checkNotNull(play);
                        ((TextView)play).setText(info.album);
                        CharSequence albumArtist = info.albumArtist;
                        // The album artist row is filled only for non-null, non-blank text.
                        // Otherwise the layout's own content remains.
                        if(!(albumArtist == null || StringUtils.isNullOrBlank(albumArtist)))
                        {
                            play = dialog.findViewById(R.id.album_artist);
                            KotlinIntrinsics.checkNotNull(play);
                            ((TextView)play).setText(albumArtist);
                        }
                        play = dialog.findViewById(R.id.track_number);
                        KotlinIntrinsics.checkNotNull(play);
                        ((TextView)play).setText(String.valueOf(info.trackNumber));
                        play = dialog.findViewById(R.id.disc_number);
                        KotlinIntrinsics.checkNotNull(play);
                        ((TextView)play).setText(String.valueOf(info.discNumber));
                        // Year and genre are set only when present. For either, null leaves its
                        // view as the layout defines it.
                        Integer loopTest = info.year;
                        String yearStr = null;
                        if(loopTest != null) {
                            yearStr = String.valueOf(loopTest);
                        }
                        if(yearStr != null) {
                            play = dialog.findViewById(R.id.year);
                            KotlinIntrinsics.checkNotNull(play);
                            ((TextView)play).setText(yearStr);
                        }
                        CharSequence genre = info.genre;
                        String genreStr = null;
                        if(genre != null) {
                            genreStr = genre.toString();
                        }
                        if(genreStr != null) {
                            play = dialog.findViewById(R.id.genre);
                            KotlinIntrinsics.checkNotNull(play);
                            ((TextView)play).setText(genreStr);
                        }
                        play = dialog.findViewById(R.id.path);
                        KotlinIntrinsics.checkNotNull(play);
                        Bundle extras = info.extras;
                        // Extras must be present because Path, MimeType and Duration are all read
                        // from them.
                        KotlinIntrinsics.checkNotNull(extras);
                        ((TextView)play).setText(extras.getString("Path"));
                        play = dialog.findViewById(R.id.mime);
                        KotlinIntrinsics.checkNotNull(play);
                        ((TextView)play).setText(extras.getString("MimeType"));
                        play = (TextView) dialog.findViewById(R.id.duration);
                        KotlinIntrinsics.checkNotNull(play);
                        long duration = extras.getLong("Duration");
                        // Minutes and seconds come from a value in milliseconds. For example,
                        // 125000 gives 125 s, so length is 2 and duration becomes 5, shown as
                        // "2:05". 600000 gives "10:00". A missing "Duration" key reads as 0 and
                        // shows "0:00".
                        long length = (duration / 1000) / 60L;
                        duration = ((duration/1000)-(60L*length));
                        ((TextView)play).setText((duration < 10L) ?
                                        (length + ":0" + duration) :
                                        (length + ":" + duration));
                        return true;
                    } else {
                        // Returning false for an unrecognised item leaves the click unconsumed, so
                        // other listeners can handle it.
                        return itemClick;
                    }

                }
                return true;
            }
        }
    }
}
