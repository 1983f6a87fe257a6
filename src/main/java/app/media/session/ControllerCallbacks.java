/*
 * Routes a popup-menu click to an action chosen by the kind value given at construction. Kinds 6
 * to 10 cast the target to an album, artist or track menu handler and the payload to the matching
 * item. On the play-next entry they insert that item's songs into the activity's MediaController
 * right after the current entry. Any other kind treats the payload as one MediaItem and handles
 * play next, opening its album or artist through a coroutine on the default dispatcher, or showing
 * a details dialog filled from its metadata. The target and payload must match the kind, since
 * each branch casts them without checking.
 */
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
 * The popup-menu clicks of the song list (any other kind) and of the album, artist, genre,
 * playlist and date lists (kinds 6 to 10); {@code kind} selects the branch.
 */
public final class ControllerCallbacks implements PopupMenu.OnMenuItemClickListener {

    /**
     * Chooses the branch in onMenuItemClick: 6 to 10 pick the album, artist, genre, playlist and
     * date handling, and every other value picks the song handling.
     */
    private final int kind;
    /**
     * The menu handler whose activity supplies the player; its cast type depends on kind, so a
     * mismatched object fails with ClassCastException on the first click.
     */
    private final Object target;
    /**
     * The item the menu was opened for, cast per kind in the same way as the target.
     */
    private final Object payload;

    /**
     * Both constructors store the same three fields and differ only in where kind sits among the
     * arguments, so callers may use either order.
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
        boolean handled = false;
        switch(this.kind){
            case 6: {
                AlbumMenuHandler albumMenuHandler = (AlbumMenuHandler)this.target;
                AlbumItem albumItem = (AlbumItem)this.payload;
                // These checks throw if the handler or item is null, before any player call is
                // made.
                Intrinsics.checkNotNullParameter(albumMenuHandler, "this$0");
                Intrinsics.checkNotNullParameter(albumItem, "$item");

                // Only play next acts here; other entries of this menu change nothing but are
                // still reported as handled.
                if(menuItem.getItemId() == R.id.play_next){
                    MediaController player = albumMenuHandler.activity.getPlayer();
                    // The whole song list goes in as one block at the current index plus one, so
                    // with the current entry at index 3 the first song lands at 4 and the rest
                    // follow in order.
                    player.addMediaItems(player.getCurrentMediaItemIndex()+1, albumItem.songs);
                }
                return true;
            }
            case 7: {
                ArtistMenuHandler artistMenuHandler = (ArtistMenuHandler)this.target;
                ArtistItem artistItem = (ArtistItem)this.payload;
                Intrinsics.checkNotNullParameter(artistMenuHandler, "this$0");
                Intrinsics.checkNotNullParameter(artistItem, "$item");
                // Same insertion as the album branch, but handled stays false for other entries,
                // so they are reported as not consumed.
                if(menuItem.getItemId() == R.id.play_next){
                    MediaController player = artistMenuHandler.activity.getPlayer();
                    player.addMediaItems(player.getCurrentMediaItemIndex()+1, artistItem.songs);
                    handled = true;
                }
                return handled;
            }
            case 8: {
                // Kinds 8, 9 and 10 all cast the target to TrackMenuHandler; only the payload type
                // differs between them.
                TrackMenuHandler genreMenuHandler = (TrackMenuHandler)this.target;
                GenreItem genreItem = (GenreItem)this.payload;
                Intrinsics.checkNotNullParameter(genreMenuHandler, "this$0");
                Intrinsics.checkNotNullParameter(genreItem, "$item");

                if(menuItem.getItemId() == R.id.play_next){
                    MediaController player = genreMenuHandler.activity.getPlayer();
                    player.addMediaItems(player.getCurrentMediaItemIndex()+1, genreItem.songs);
                    handled = true;
                }
                return handled;
            }
            case 9: {
                TrackMenuHandler playlistMenuHandler = (TrackMenuHandler)this.target;
                Playlist playlist = (Playlist)this.payload;
                Intrinsics.checkNotNullParameter(playlistMenuHandler, "this$0");
                Intrinsics.checkNotNullParameter(playlist, "$item");

                if(menuItem.getItemId() == R.id.play_next){
                    MediaController player = playlistMenuHandler.activity.getPlayer();
                    player.addMediaItems(player.getCurrentMediaItemIndex()+1, playlist.songs);
                    handled = true;
                }
                return handled;
            }
            case 10: {
                TrackMenuHandler dateMenuHandler = (TrackMenuHandler)this.target;
                SongItem songItem = (SongItem)this.payload;
                Intrinsics.checkNotNullParameter(dateMenuHandler, "this$0");
                Intrinsics.checkNotNullParameter(songItem, "$item");

                if(menuItem.getItemId() == R.id.play_next){
                    MediaController player = dateMenuHandler.activity.getPlayer();
                    // SongItem is converted with toMediaItem() here, while the other branches pass
                    // a stored songs field.
                    player.addMediaItems(player.getCurrentMediaItemIndex()+1, songItem.toMediaItem());
                    handled = true;
                }
                return handled;
            }
            default: {
                SongMenuHandler songMenuHandler = (SongMenuHandler)this.target;
                MediaItem mediaItem = (MediaItem)this.payload;
                Intrinsics.checkNotNullParameter(songMenuHandler, "this$0");
                Intrinsics.checkNotNullParameter(mediaItem, "$item");
                // The item id and activity are read once and shared by the four actions below.
                int itemId = menuItem.getItemId();
                MainActivity mainActivity = songMenuHandler.activity;

                if(itemId == R.id.play_next){
                    MediaController player = mainActivity.getPlayer();
                    // The song goes right after the current entry.
                    int index = player.getCurrentMediaItemIndex() + 1;

                    player.addMediaItem(index, mediaItem);
                } else {
                    TextView textView;
                    CoroutineScope scope;
                    Function2 block;
                    // Album and artist each build a fresh CoroutineScope on the default dispatcher
                    // for every click; nothing here keeps or cancels that scope.
                    if(itemId == R.id.album) {
                        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
                        block = new AlbumPlayCoroutine(songMenuHandler, mediaItem, null);
                        // The coroutine is launched without waiting, so the method reaches "return
                        // true" before the album screen opens.
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
                    } else if(itemId == R.id.artist) {
                        scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
                        block = new ArtistPlayCoroutine(songMenuHandler, mediaItem, null);
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
                    } else if(itemId == R.id.details){
                        Context context = songMenuHandler.context;
                        // The background colour falls back to white when the theme has no
                        // colorBackground, and is then blended to tint the dialog's rounded
                        // background.
                        int background = MaterialColors.getColor(context, android.R.attr.colorBackground, Color.WHITE);
                        int blended = GramophoneExtensionsKt.blendColor(background, 2, context, true);
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(ColorStateList.valueOf(blended));
                        drawable.setCornerRadius(64);
                        // The dialog is built on the activity, while the handler's context is used
                        // only for the colour lookup above.
                        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(mainActivity);
                        dialogBuilder.setView(R.layout.dialog_info_song);
                        dialogBuilder.setBackground(drawable);
                        InfoDismissListener dismissListener = new InfoDismissListener();
                        dialogBuilder.setNegativeButton(R.string.dismiss, dismissListener);
                        AlertDialog dialog = dialogBuilder.create();
                        dialog.show();
                        // Each field is looked up after show() and checked for null, so a layout
                        // missing one of these ids throws rather than skipping the field.
                        textView = dialog.findViewById(R.id.title);
                        Intrinsics.checkNotNull(textView);

                        MediaMetadata info = mediaItem.mediaMetadata;
                        textView.setText(info.title);
                        textView = dialog.findViewById(R.id.artist);
                        Intrinsics.checkNotNull(textView);
                        textView.setText(info.artist);
                        textView = dialog.findViewById(R.id.album);
                        Intrinsics.checkNotNull(textView);
                        textView.setText(info.albumTitle);
                        // Album artist, year and genre are set only when present, leaving the
                        // layout's own text otherwise. Title, artist, album, track and disc are
                        // always overwritten, with track and disc set to an empty string when
                        // null.
                        CharSequence albumArtist = info.albumArtist;
                        if(!(albumArtist == null || StringsKt.isBlank(albumArtist)))
                        {
                            textView = dialog.findViewById(R.id.album_artist);
                            Intrinsics.checkNotNull(textView);
                            textView.setText(albumArtist);
                        }
                        textView = dialog.findViewById(R.id.track_number);
                        Intrinsics.checkNotNull(textView);
                        textView.setText(info.trackNumber == null ? "" : String.valueOf(info.trackNumber));
                        textView = dialog.findViewById(R.id.disc_number);
                        Intrinsics.checkNotNull(textView);
                        textView.setText(info.discNumber == null ? "" : String.valueOf(info.discNumber));
                        Integer year = info.year;
                        String yearStr = null;
                        if(year != null) {
                            yearStr = String.valueOf(year);
                        }
                        if(yearStr != null) {
                            textView = dialog.findViewById(R.id.year);
                            Intrinsics.checkNotNull(textView);
                            textView.setText(yearStr);
                        }
                        CharSequence genre = info.genre;
                        String genreStr = null;
                        if(genre != null) {
                            genreStr = genre.toString();
                        }
                        if(genreStr != null) {
                            textView = dialog.findViewById(R.id.genre);
                            Intrinsics.checkNotNull(textView);
                            textView.setText(genreStr);
                        }
                        textView = dialog.findViewById(R.id.path);
                        Intrinsics.checkNotNull(textView);
                        // The extras bundle must be non-null. Bundle.getString returns null for a
                        // missing "Path" or "MimeType" key, and the view then shows empty text.
                        Bundle extras = info.extras;
                        Intrinsics.checkNotNull(extras);
                        textView.setText(extras.getString("Path"));
                        textView = dialog.findViewById(R.id.mime);
                        Intrinsics.checkNotNull(textView);
                        textView.setText(extras.getString("MimeType"));
                        textView = dialog.findViewById(R.id.duration);
                        Intrinsics.checkNotNull(textView);
                        long duration = extras.getLong("Duration");
                        // Minutes and seconds come from a value in milliseconds. For example,
                        // 125000 gives 125 s, so minutes is 2 and duration becomes 5, shown as
                        // "2:05". 600000 gives "10:00". A missing "Duration" key reads as 0 and
                        // shows "0:00".
                        long minutes = (duration / 1000) / 60L;
                        duration = ((duration/1000)-(60L*minutes));
                        // Minutes are never folded into hours, so 3723000 ms gives 62 minutes and
                        // 3 seconds and shows as "62:03".
                        textView.setText((duration < 10L) ?
                                        (minutes + ":0" + duration) :
                                        (minutes + ":" + duration));
                        return true;
                    } else {
                        // Any other song-menu entry ends here with handled still false.
                        return handled;
                    }

                }
                // Play next, album and artist all end here as consumed; the album and artist
                // coroutines may still be running when this returns.
                return true;
            }
        }
    }
}
