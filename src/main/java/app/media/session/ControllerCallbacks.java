package app.media.session;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import browser.AlbumMenuHandler;
import browser.AlbumPlayCoroutine;
import browser.ArtistMenuHandler;
import browser.ArtistPlayCoroutine;
import browser.InfoDismissListener;
import browser.SongMenuHandler;
import browser.TrackMenuHandler;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import model.AlbumItem;
import items.ArtistItem;
import items.GenreItem;
import uk.quaritec.libphonograph.items.Playlist;
import items.SongItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.MediaItem;
import org.miriren.gramophone.R;
import org.miriren.gramophone.logic.GramophoneExtensionsKt;
import org.miriren.gramophone.ui.MainActivity;
import kotlinx.coroutines.CoroutineScope;
import kotlin.text.StringsKt;
import androidx.appcompat.widget.PopupMenu;
import androidx.media3.session.MediaController;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Shared implementation of several callbacks; {@code kind} selects which behaviour a method runs.
 */
public final class ControllerCallbacks implements PopupMenu.OnMenuItemClickListener {

    /**
     * The value of kind decides which branch each callback method takes, and it also decides how
     * target and payload are cast. A mismatched kind for a given target or payload fails at the
     * cast.
     */
    private final int kind;
    private final Object target;
    private final Object payload;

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
    public boolean onMenuItemClick(MenuItem menuItem) {
        boolean itemClick = false;
        switch(this.kind){
            case 6: {
                AlbumMenuHandler albumMenuHandler = (AlbumMenuHandler)this.target;
                AlbumItem albumItem = (AlbumItem)this.payload;
                Intrinsics.checkNotNullParameter(albumMenuHandler, "this$0");
                Intrinsics.checkNotNullParameter(albumItem, "$item");

                // This branch returns true for every menu item, including ones other than
                // play_next.
                if(menuItem.getItemId() == R.id.play_next){
                    MediaController manager = albumMenuHandler.activity.getPlayer();
                    // The album goes right after the current entry. With current index 3, it is
                    // inserted at 4.
                    manager.addMediaItems(manager.getCurrentMediaItemIndex()+1, albumItem.mediaItem);
                }
                return true;
            }
            case 7: {
                ArtistMenuHandler artistMenuHandler = (ArtistMenuHandler)this.target;
                ArtistItem artistItem = (ArtistItem)this.payload;
                Intrinsics.checkNotNullParameter(artistMenuHandler, "this$0");
                Intrinsics.checkNotNullParameter(artistItem, "$item");
                // Cases 7 to 10 consume the click only for play_next and return false for other
                // items.
                if(menuItem.getItemId() == R.id.play_next){
                    MediaController manager = artistMenuHandler.activity.getPlayer();
                    manager.addMediaItems(manager.getCurrentMediaItemIndex()+1, artistItem.mediaItem);
                    itemClick = true;
                }
                return itemClick;
            }
            case 8: {
                TrackMenuHandler genreMenuHandler = (TrackMenuHandler)this.target;
                GenreItem genreItem = (GenreItem)this.payload;
                Intrinsics.checkNotNullParameter(genreMenuHandler, "this$0");
                Intrinsics.checkNotNullParameter(genreItem, "$item");

                if(menuItem.getItemId() == R.id.play_next){
                    MediaController manager = genreMenuHandler.activity.getPlayer();
                    manager.addMediaItems(manager.getCurrentMediaItemIndex()+1, genreItem.mediaItem);
                    itemClick = true;
                }
                return itemClick;
            }
            case 9: {
                TrackMenuHandler trackMenuHandler = (TrackMenuHandler)this.target;
                Playlist playlistItemModel = (Playlist)this.payload;
                Intrinsics.checkNotNullParameter(trackMenuHandler, "this$0");
                Intrinsics.checkNotNullParameter(playlistItemModel, "$item");

                if(menuItem.getItemId() == R.id.play_next){
                    MediaController manager = trackMenuHandler.activity.getPlayer();
                    manager.addMediaItems(manager.getCurrentMediaItemIndex()+1, playlistItemModel.mediaItem);
                    itemClick = true;
                }
                return itemClick;
            }
            case 10: {
                TrackMenuHandler artistMenuHandler2 = (TrackMenuHandler)this.target;
                SongItem songItem = (SongItem)this.payload;
                Intrinsics.checkNotNullParameter(artistMenuHandler2, "this$0");
                Intrinsics.checkNotNullParameter(songItem, "$item");

                if(menuItem.getItemId() == R.id.play_next){
                    MediaController manager = artistMenuHandler2.activity.getPlayer();
                    // SongItem is converted with toMediaItem() here, while the other branches pass
                    // a stored mediaItem field.
                    manager.addMediaItems(manager.getCurrentMediaItemIndex()+1, songItem.toMediaItem());
                    itemClick = true;
                }
                return itemClick;
            }
            default: {
                SongMenuHandler songMenuHandler = (SongMenuHandler)this.target;
                MediaItem mediaItem = (MediaItem)this.payload;
                Intrinsics.checkNotNullParameter(songMenuHandler, "this$0");
                Intrinsics.checkNotNullParameter(mediaItem, "$item");
                int itemId = menuItem.getItemId();
                MainActivity mainActivity = songMenuHandler.activity;

                if(itemId == R.id.play_next){
                    MediaController manager = mainActivity.getPlayer();
                    // The insert position is taken from the player before connect() is called.
                    int i = manager.getCurrentMediaItemIndex() + 1;

                    // If the controller is not connected, the item is dropped with a warning, and
                    // the click still counts as handled.
                    manager.addMediaItem(i, mediaItem);
                } else {
                    Object play;
                    CoroutineScope coroutineContext;
                    Function2 block;
                    if(itemId == R.id.album) {
                        coroutineContext = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
                        block = new AlbumPlayCoroutine(songMenuHandler, mediaItem, null);
                        // The coroutine is launched without waiting, so the method reaches "return
                        // true" before playback starts.
                        BuildersKt.launch(coroutineContext, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
                    } else if(itemId == R.id.artist) {
                        coroutineContext = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
                        block = new ArtistPlayCoroutine(songMenuHandler, mediaItem, null);
                        BuildersKt.launch(coroutineContext, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
                    } else if(itemId == R.id.details){
                        Context context = songMenuHandler.context;
                        // The dialog background is the theme's colorBackground, falling back to
                        // white. It is blended and then drawn with a corner radius of 64.
                        int background = MaterialColors.getColor(context, android.R.attr.colorBackground, Color.WHITE);
                        int blended = GramophoneExtensionsKt.blendColor(background, 2, context, true);
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(ColorStateList.valueOf(blended));
                        drawable.setCornerRadius(64);
                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mainActivity);
                        dialogBuilder.setView(R.layout.dialog_info_song);
                        dialogBuilder.setBackground(drawable);
                        InfoDismissListener item = new InfoDismissListener();
                        dialogBuilder.setNegativeButton(R.string.dismiss, item);
                        AlertDialog dialog = dialogBuilder.create();
                        dialog.show();
                        play = dialog.findViewById(R.id.title);
                        Intrinsics.checkNotNull(play);

                        MediaMetadata info = mediaItem.mediaMetadata;
                        ((TextView)play).setText(info.title);
                        play = dialog.findViewById(R.id.artist);
                        Intrinsics.checkNotNull(play);
                        ((TextView)play).setText(info.artist);
                        play = dialog.findViewById(R.id.album);
                        Intrinsics.checkNotNull(play);
                        ((TextView)play).setText(info.albumTitle);
                        CharSequence albumArtist = info.albumArtist;
                        // The album artist row is filled only for non-null, non-blank text.
                        // Otherwise the layout's own content remains.
                        if(!(albumArtist == null || StringsKt.isBlank(albumArtist)))
                        {
                            play = dialog.findViewById(R.id.album_artist);
                            Intrinsics.checkNotNull(play);
                            ((TextView)play).setText(albumArtist);
                        }
                        play = dialog.findViewById(R.id.track_number);
                        Intrinsics.checkNotNull(play);
                        ((TextView)play).setText(info.trackNumber == null ? "" : String.valueOf(info.trackNumber));
                        play = dialog.findViewById(R.id.disc_number);
                        Intrinsics.checkNotNull(play);
                        ((TextView)play).setText(info.discNumber == null ? "" : String.valueOf(info.discNumber));
                        // Year and genre are set only when present. For either, null leaves its
                        // view as the layout defines it.
                        Integer loopTest = info.year;
                        String yearStr = null;
                        if(loopTest != null) {
                            yearStr = String.valueOf(loopTest);
                        }
                        if(yearStr != null) {
                            play = dialog.findViewById(R.id.year);
                            Intrinsics.checkNotNull(play);
                            ((TextView)play).setText(yearStr);
                        }
                        CharSequence genre = info.genre;
                        String genreStr = null;
                        if(genre != null) {
                            genreStr = genre.toString();
                        }
                        if(genreStr != null) {
                            play = dialog.findViewById(R.id.genre);
                            Intrinsics.checkNotNull(play);
                            ((TextView)play).setText(genreStr);
                        }
                        play = dialog.findViewById(R.id.path);
                        Intrinsics.checkNotNull(play);
                        Bundle extras = info.extras;
                        // Extras must be present because Path, MimeType and Duration are all read
                        // from them.
                        Intrinsics.checkNotNull(extras);
                        ((TextView)play).setText(extras.getString("Path"));
                        play = dialog.findViewById(R.id.mime);
                        Intrinsics.checkNotNull(play);
                        ((TextView)play).setText(extras.getString("MimeType"));
                        play = (TextView) dialog.findViewById(R.id.duration);
                        Intrinsics.checkNotNull(play);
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
