/*
 * Builds the mini player and full player from one layout and keeps them in step with a
 * MediaController. onPlayerConnected makes the sheet the player's listener. From then on, each
 * batch of player events goes through onEvents, which starts colours and lyrics on a song change
 * and always ends in refresh. refresh redraws the controls, restarts the position ticker and
 * decides visibility again through update. Clicks, seeks, dismissals and posted runnables call
 * back into the sheet's own methods with the sheet passed in. handleMissingArtwork uses the four
 * sheet_color fields as the start of a colour animation and then overwrites them with its end.
 */
package org.miriren.gramophone.ui.components;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.Player;
import androidx.media3.common.util.Util;
import androidx.media3.session.MediaController;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.ArtworkColorLoaderKt;
import app.player.HapticClickListener;
import app.player.LyricAdapter;
import app.player.PlayerSeekListener;
import app.player.PlayerSheetClickListener;
import app.player.PlayerSheetRunnable;
import app.player.SheetColorUpdater;
import app.player.SheetDismissListener;
import app.player.WavyLoadingDrawable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.slider.Slider;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import lyrics.LyricLine;

import org.miriren.gramophone.R;
import org.miriren.gramophone.logic.GramophoneExtensionsKt;

/**
 * The player sheet at the bottom of the main screen: collapsed, the mini player (title, artist,
 * play/pause; a tap expands it); expanded, the full player. Screens ask for it to be shown or
 * hidden (setVisible); it is actually shown only while the queue has an item.
 */
public final class PlayerBottomSheet extends FrameLayout implements Player.Listener, CoordinatorLayout.AttachedBehavior {
    // A lyrics file line: [mm:ss.xx]text.
    private static final Pattern LRC_LINE = Pattern.compile("\\[(\\d+):(\\d+(?:\\.\\d+)?)](.*)");

    // Height the shown sheet covers at the bottom of the lists; 0 while hidden.
    public int bottomPadding;
    /**
     * CoordinatorLayout gets this behavior through getBehavior. onDeferredLayout keeps its peek
     * height equal to the mini player's height, and its slide callback cross-fades the two
     * players.
     */
    public final BottomSheetBehavior<PlayerBottomSheet> bottomSheetBehavior = new BottomSheetBehavior<>();
    public final Context activityContext;
    public final SharedPreferences prefs;
    public Context wrappedContext;
    // The colours on screen (background, primary, secondary container, on secondary container),
    // where the next colour animation starts.
    public int sheet_colorSurfaceContainer;
    public int sheet_colorPrimary;
    public int sheet_colorSecondaryContainer;
    public int sheet_colorOnSecondaryContainer;
    /**
     * backgroundView is the sheet itself and secondaryBackgroundView is the full player; the
     * constructor paints both with the same blended surface colour.
     */
    public final View backgroundView;
    public final View secondaryBackgroundView;
    // The lyrics panel: onLyricsClick shows it, a tap on it fades it out.
    public final View fadeTarget;
    public final SeekBar seekBar;
    public final Slider slider;
    public final WavyLoadingDrawable waveDrawable = new WavyLoadingDrawable();
    public final TextView positionText;
    public final MaterialButton controlButton;
    /**
     * While this is true, refresh leaves the wave's animation alone and the position ticker stops
     * moving the bar, so the thumb is not pulled back from under the finger.
     */
    public boolean isUserSeeking;
    private final View previewPlayer;
    private final View fullPlayer;
    private final TextView previewTitle;
    private final TextView previewArtist;
    private final MaterialButton previewControl;
    private final TextView fullTitle;
    private final TextView fullArtist;
    private final TextView durationText;
    private final MaterialButton previousButton;
    private final MaterialButton nextButton;
    private final MaterialButton shuffleButton;
    private final MaterialButton repeatButton;
    private final MaterialButton lyricsButton;
    private final MaterialButton queueButton;
    private final MaterialButton collapseButton;
    private final RecyclerView lyricList;
    /**
     * The single position-update runnable. refresh always removes it before posting it, so only
     * one ticker chain is pending however many player events arrive.
     */
    private final PlayerSheetRunnable positionTicker = new PlayerSheetRunnable(this, 1);
    /**
     * The scope runs on the default dispatcher, so artwork colour loads run off the main thread.
     */
    private final CoroutineScope colorScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
    /**
     * This is the colour load for the current song. onItemChanged cancels it before starting the
     * next one, so a slow load for an earlier song is not left running beside the new one.
     */
    private Job colorJob;
    /**
     * Non-null while a queue dialog is open; onPlaylistClick opens no other dialog until it is
     * null again.
     */
    private BottomSheetDialog queueDialog;
    /**
     * Starts true, so once connected the sheet appears as soon as the queue has an item, unless a
     * screen has called setVisible(false).
     */
    private boolean visible = true;
    /**
     * Null until onPlayerConnected. The sheet stays GONE while it is null, so none of its buttons
     * can be tapped before there is a player.
     */
    private MediaController player;

    public PlayerBottomSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated into this view before any findViewById below can find its
        // children.
        inflate(context, R.layout.player_sheet, this);
        this.activityContext = context;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.previewPlayer = findViewById(R.id.preview_player);
        this.fullPlayer = findViewById(R.id.full_player);
        this.backgroundView = this;
        this.secondaryBackgroundView = this.fullPlayer;
        this.fadeTarget = findViewById(R.id.lyrics_panel);
        this.previewTitle = findViewById(R.id.preview_title);
        this.previewArtist = findViewById(R.id.preview_artist);
        this.previewControl = findViewById(R.id.preview_control);
        this.fullTitle = findViewById(R.id.full_title);
        this.fullArtist = findViewById(R.id.full_artist);
        this.seekBar = findViewById(R.id.seek_bar);
        this.slider = findViewById(R.id.slider);
        this.positionText = findViewById(R.id.position);
        this.durationText = findViewById(R.id.duration);
        this.controlButton = findViewById(R.id.control);
        this.previousButton = findViewById(R.id.previous);
        this.nextButton = findViewById(R.id.next);
        this.shuffleButton = findViewById(R.id.shuffle);
        this.repeatButton = findViewById(R.id.repeat);
        this.lyricsButton = findViewById(R.id.lyrics_button);
        this.queueButton = findViewById(R.id.queue);
        this.collapseButton = findViewById(R.id.sheet_collapse);
        this.lyricList = findViewById(R.id.lyrics);
        // RecyclerView lays out no rows without a layout manager, so this must be set before
        // LyricAdapter's lines can show.
        this.lyricList.setLayoutManager(new LinearLayoutManager(context));

        // The wave has no sizes of its own; the path loop needs a wavelength before the first draw.
        float dp = getResources().getDisplayMetrics().density;
        // Example: at density 2.0 these give a 48 px wavelength, a 6 px amplitude and an 8 px
        // heightOffset, and both paints are stroked 8 px wide.
        this.waveDrawable.wavelength = 24 * dp;
        this.waveDrawable.amplitude = 3 * dp;
        this.waveDrawable.speed = 8 * dp;
        this.waveDrawable.heightOffset = 4 * dp;
        this.waveDrawable.strokePaint.setStrokeWidth(this.waveDrawable.heightOffset);
        this.waveDrawable.trackPaint.setStrokeWidth(this.waveDrawable.heightOffset);
        this.seekBar.setProgressDrawable(this.waveDrawable);
        this.seekBar.setOnSeekBarChangeListener(new PlayerSeekListener(this));

        // Each listener holds the sheet and a number that picks the action. The full player's
        // control and the mini player's control both get 0, so they act alike.
        this.controlButton.setOnClickListener(new PlayerSheetClickListener(this, 0));
        this.previewControl.setOnClickListener(new PlayerSheetClickListener(this, 0));
        this.nextButton.setOnClickListener(new PlayerSheetClickListener(this, 1));
        this.collapseButton.setOnClickListener(new PlayerSheetClickListener(this, 2));
        this.fadeTarget.setOnClickListener(new PlayerSheetClickListener(this, 3));
        this.previewPlayer.setOnClickListener(new PlayerSheetClickListener(this, 4));
        this.previousButton.setOnClickListener(new PlayerSheetClickListener(this, 5));
        this.shuffleButton.setOnClickListener(new PlayerSheetClickListener(this, 6));
        this.repeatButton.setOnClickListener(new PlayerSheetClickListener(this, 7));
        this.lyricsButton.setOnClickListener(new PlayerSheetClickListener(this, 8));
        this.queueButton.setOnClickListener(new PlayerSheetClickListener(this, 9));
        // Taps on the full player's background stop there (they would reach the screen under the
        // sheet) and only vibrate; dragging is the behavior's.
        this.fullPlayer.setOnClickListener(new HapticClickListener());
        // The window is edge to edge: the mini player keeps clear of the navigation bar (the peek
        // height follows), the full player of both bars.
        int padding = this.fullPlayer.getPaddingLeft();
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            // The top padding is set to 0 and the sides are kept, so only the bottom follows the
            // navigation bar. The resulting height change reaches the peek height through the
            // layout listener below.
            this.previewPlayer.setPadding(this.previewPlayer.getPaddingLeft(), 0, this.previewPlayer.getPaddingRight(), bars.bottom);
            this.fullPlayer.setPadding(padding, padding + bars.top, padding, padding + bars.bottom);
            // The insets are returned unconsumed, so the sheet's children still receive them.
            return insets;
        });
        // The peek height follows the mini player's laid-out height.
        this.previewPlayer.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> post(new PlayerSheetRunnable(this, 0)));
        // Collapsed shows the mini player, expanded the full player; in between they cross-fade.
        this.bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View sheet, int state) {
            }

            @Override
            public void onSlide(@NonNull View sheet, float offset) {
                // Example: at offset 0.25 the mini player has alpha 0.75 and the full player 0.25,
                // and both are visible. At 0 the full player is INVISIBLE, and at 1 the mini
                // player is, so the hidden one takes no taps.
                previewPlayer.setAlpha(1 - offset);
                previewPlayer.setVisibility(offset < 1 ? VISIBLE : INVISIBLE);
                fullPlayer.setAlpha(offset);
                fullPlayer.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
            }
        });

        // The on-screen colours start as the theme's, so the first colour animation has a starting
        // point.
        int[] colors = themeColors();
        this.sheet_colorSurfaceContainer = colors[0];
        this.sheet_colorPrimary = colors[1];
        this.sheet_colorSecondaryContainer = colors[2];
        this.sheet_colorOnSecondaryContainer = colors[3];
        this.backgroundView.setBackgroundColor(colors[0]);
        this.secondaryBackgroundView.setBackgroundColor(colors[0]);
        // The sheet is hidden until a player is connected and its queue has an item; from then on
        // update decides.
        setVisibility(GONE);
    }

    @NonNull
    @Override
    public CoordinatorLayout.Behavior getBehavior() {
        return this.bottomSheetBehavior;
    }

    public void onPlayerConnected(MediaController player) {
        // The player is stored first because onItemChanged and refresh below both read it.
        this.player = player;
        player.addListener(this);
        // The current item is loaded here because its transition event came before this listener
        // was added.
        onItemChanged(player.getCurrentMediaItem());
        refresh();
    }

    @Override
    public void onEvents(Player player, Player.Events events) {
        if (events.contains(Player.EVENT_MEDIA_ITEM_TRANSITION)) {
            onItemChanged(player.getCurrentMediaItem());
        }
        // When a timeline change leaves the queue empty, the sheet is reset to collapsed with the
        // lyrics panel hidden. The reset is posted, so it runs after this batch. refresh below
        // then hides the sheet through update.
        if (events.contains(Player.EVENT_TIMELINE_CHANGED) && player.getMediaItemCount() == 0) {
            post(new PlayerSheetRunnable(this, 2));
        }
        // Every event batch, whatever it contains, redraws the whole sheet.
        refresh();
    }

    public static MediaController getPlayer(PlayerBottomSheet sheet) {
        return sheet.player;
    }

    public MediaController getController() {
        return this.player;
    }

    /**
     * This only records the wish; update combines it with whether a player and a queue item exist.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
        update();
    }

    public boolean getVisible() {
        return this.visible;
    }

    public boolean getActuallyVisible() {
        // Example: setVisible(true) with an empty queue still gives false, and so does any state
        // before onPlayerConnected.
        return this.visible && this.player != null && this.player.getMediaItemCount() > 0;
    }

    private void update() {
        boolean shown = getActuallyVisible();
        setVisibility(shown ? VISIBLE : GONE);
        // The padding is the mini player's height, the same value as the peek height, so lists end
        // above the collapsed sheet. Before the first layout this height is 0; onDeferredLayout
        // calls update again once the real height is known.
        int padding = shown ? this.previewPlayer.getHeight() : 0;
        // refresh calls update on every player event, so insets are dispatched again only on a
        // real change. requestApplyInsets on the root view re-runs insets handling, so views that
        // pad from insets can pick up the new bottomPadding.
        if (padding != this.bottomPadding) {
            this.bottomPadding = padding;
            getRootView().requestApplyInsets();
        }
    }

    // Titles, buttons, the wave and the position, from the player's state.
    private void refresh() {
        // The player is non-null here: refresh runs only from onPlayerConnected and from listener
        // events that start after it.
        MediaMetadata info = this.player.getMediaMetadata();
        this.previewTitle.setText(info.title);
        this.previewArtist.setText(info.artist);
        this.fullTitle.setText(info.title);
        this.fullArtist.setText(info.artist);
        // shouldShowPlayButton is true when the player will not play on its own, for example when
        // it is paused, idle or ended. So an ended song shows Play even though play-when-ready is
        // still set.
        int playPause = Util.shouldShowPlayButton(this.player) ? R.string.play : R.string.pause;
        this.previewControl.setText(playPause);
        this.controlButton.setText(playPause);
        this.shuffleButton.setChecked(this.player.getShuffleModeEnabled());
        int repeatMode = this.player.getRepeatMode();
        // ALL and ONE both check the button and differ only in the label; OFF gives the plain
        // label, unchecked.
        this.repeatButton.setChecked(repeatMode != Player.REPEAT_MODE_OFF);
        this.repeatButton.setText(repeatMode == Player.REPEAT_MODE_ONE ? R.string.repeat_one
                : repeatMode == Player.REPEAT_MODE_ALL ? R.string.repeat_all : R.string.repeat);
        // While the thumb is held the wave stays still (PlayerSeekListener).
        if (!this.isUserSeeking) {
            // Loading counts as playing, so the wave keeps moving while buffering.
            this.waveDrawable.setAnimating(this.player.isPlaying() || this.player.isLoading());
        }
        // Without the removal, each event would start another chain and the position would update
        // several times every half second.
        removeCallbacks(this.positionTicker);
        post(this.positionTicker);
        // Visibility is decided again on every event, so the sheet appears with the first queued
        // item and disappears with the last.
        update();
    }

    // A new song: its artwork colours (off the main thread) and, if they are shown, its lyrics.
    private void onItemChanged(MediaItem item) {
        // A null item, as with an empty queue, keeps the current colours and lyrics.
        if (item == null) {
            return;
        }
        if (this.colorJob != null) {
            this.colorJob.cancel((CancellationException) null);
        }
        this.colorJob = BuildersKt.launch(this.colorScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> ArtworkColorLoaderKt.loadArtworkColors(this, item, continuation));
        // Lyrics are read only while the panel shows, and onLyricsClick reads them again when the
        // panel opens. So a hidden panel costs no file reads on song changes.
        if (this.fadeTarget.getVisibility() == VISIBLE) {
            loadLyrics(item);
        }
    }

    public void updatePosition(long ms) {
        // Until the player knows the duration, the bar's max and the duration text keep their last
        // values.
        long duration = this.player.getDuration();
        if (duration != C.TIME_UNSET) {
            // The casts to int hold positions and durations up to Integer.MAX_VALUE ms, about 24.8
            // days.
            this.seekBar.setMax((int) duration);
            this.durationText.setText(minutesSeconds(duration));
        }
        this.seekBar.setProgress((int) ms);
        this.positionText.setText(minutesSeconds(ms));
    }

    // m:ss, as PlayerSeekListener shows a drag.
    private static String minutesSeconds(long ms) {
        // Example: 125000 ms gives 125 s, shown as "2:05". Minutes are not capped, so 3723000 ms
        // gives "62:03". Locale.ROOT keeps the digits ASCII in every locale.
        long seconds = ms / 1000;
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static void onPlayPauseClick(PlayerBottomSheet sheet, View view) {
        // handlePlayPauseButtonAction plays or pauses by the same rule as shouldShowPlayButton, so
        // the action matches the label refresh put on the button. Playing from idle prepares
        // first, and playing from ended starts again.
        Util.handlePlayPauseButtonAction(sheet.player);
    }

    public static void onNextClick(PlayerBottomSheet sheet, View view) {
        sheet.player.seekToNext();
    }

    public static void onPreviousClick(PlayerBottomSheet sheet, View view) {
        // Past the player's maximum seek-to-previous position, this restarts the current song
        // instead of going back.
        sheet.player.seekToPrevious();
    }

    public static void onShuffleClick(PlayerBottomSheet sheet, View view) {
        // The button's checked state changes only when the player reports the new mode and refresh
        // runs.
        sheet.player.setShuffleModeEnabled(!sheet.player.getShuffleModeEnabled());
    }

    public static void onRepeatClick(PlayerBottomSheet sheet, View view) {
        int mode = sheet.player.getRepeatMode();
        // The cycle is OFF, then ALL, then ONE, then OFF again.
        sheet.player.setRepeatMode(mode == Player.REPEAT_MODE_OFF ? Player.REPEAT_MODE_ALL
                : mode == Player.REPEAT_MODE_ALL ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
    }

    public static void onLyricsClick(PlayerBottomSheet sheet, View view) {
        // The lines are loaded before the panel becomes visible, so it does not appear with the
        // previous song's lines.
        sheet.loadLyrics(sheet.player.getCurrentMediaItem());
        // A fade-out still running would hide the panel again at its end.
        sheet.fadeTarget.animate().cancel();
        sheet.fadeTarget.setAlpha(1f);
        sheet.fadeTarget.setVisibility(VISIBLE);
    }

    // The lines of the .lrc file beside the song (same path, .lrc extension); none without one.
    private void loadLyrics(MediaItem item) {
        List<LyricLine> lines = new ArrayList<>();
        // The path comes from the item's metadata extras. Example: /music/a.flac gives
        // /music/a.lrc.
        String path = item.mediaMetadata.extras.getString("Path");
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(path.substring(0, path.lastIndexOf('.')) + ".lrc")))) {
            String text;
            // Lines that don't match, such as tag lines or blank lines, are skipped; matching
            // lines keep the file's order.
            while ((text = reader.readLine()) != null) {
                Matcher line = LRC_LINE.matcher(text);
                if (line.matches()) {
                    // Example: "[01:23.45]Hello" gives 1*60000 + round(23.45*1000) = 83450 ms and
                    // the text "Hello". The fraction is optional, so "[2:05]" gives 125000.
                    lines.add(new LyricLine(Long.parseLong(line.group(1)) * 60000 + Math.round(Double.parseDouble(line.group(2)) * 1000), line.group(3)));
                }
            }
        } catch (IOException e) {
            // No lyrics file: the list stays empty.
        }
        // A new adapter each time replaces the previous song's lines, and an empty list leaves the
        // panel blank.
        this.lyricList.setAdapter(new LyricAdapter(this, lines));
    }

    public static void onPlaylistClick(PlayerBottomSheet sheet, View view) {
        // A second tap before the dialog takes the screen opens no second dialog.
        if (sheet.queueDialog != null) {
            return;
        }
        // Titles are copied once, in queue order, so the open dialog does not follow later queue
        // changes.
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < sheet.player.getMediaItemCount(); i++) {
            titles.add(sheet.player.getMediaItemAt(i).mediaMetadata.title);
        }
        ListView list = new ListView(sheet.getContext());
        list.setAdapter(new ArrayAdapter<>(sheet.getContext(), android.R.layout.simple_list_item_1, titles));
        BottomSheetDialog dialog = new BottomSheetDialog(sheet.getContext());
        dialog.setContentView(list);
        dialog.setOnDismissListener(new SheetDismissListener(sheet));
        dialog.show();
        sheet.queueDialog = dialog;
    }

    /**
     * This must run when the queue dialog goes away; until queueDialog is null again, the queue
     * button opens nothing.
     */
    public static void onDialogDismissed(PlayerBottomSheet sheet) {
        sheet.queueDialog = null;
    }

    public static void onDeferredLayout(PlayerBottomSheet sheet) {
        // The mini player's laid-out height includes the navigation-bar padding from the insets
        // listener. update then recomputes bottomPadding from the same height.
        sheet.bottomSheetBehavior.setPeekHeight(sheet.previewPlayer.getHeight());
        sheet.update();
    }

    // The position ticker: every half second while playing.
    public static void onDeferredRefresh(PlayerBottomSheet sheet) {
        if (!sheet.isUserSeeking) {
            // While the thumb is held, the bar stays where the finger put it, but the chain keeps
            // running.
            sheet.updatePosition(sheet.player.getCurrentPosition());
        }
        // Once playback stops, the chain ends after one last update; the next player event's
        // refresh posts it again.
        if (sheet.player.isPlaying()) {
            sheet.postDelayed(sheet.positionTicker, 500);
        }
    }

    // The queue is empty: the next song starts in the mini player.
    public static void onDeferredReset(PlayerBottomSheet sheet) {
        sheet.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        sheet.fadeTarget.setVisibility(GONE);
    }

    // background (the tonal surface), primary, secondary container, on secondary container
    private int[] themeColors() {
        Context context = getContext();
        // Any theme attribute that is missing falls back to white.
        int surface = MaterialColors.getColor(context, R.attr.colorSurface, Color.WHITE);
        return new int[]{
                GramophoneExtensionsKt.blendColor(surface, 2, context, true),
                MaterialColors.getColor(context, R.attr.colorPrimary, Color.WHITE),
                MaterialColors.getColor(context, R.attr.colorSecondaryContainer, Color.WHITE),
                MaterialColors.getColor(context, R.attr.colorOnSecondaryContainer, Color.WHITE)};
    }

    // Runs on a background thread: animate back to the theme's colours, on the main thread.
    public void handleMissingArtwork() {
        this.wrappedContext = null;
        int[] from = {this.sheet_colorSurfaceContainer, this.sheet_colorPrimary, this.sheet_colorSecondaryContainer, this.sheet_colorOnSecondaryContainer};
        int[] to = themeColors();
        List<Animator> animators = new ArrayList<>();
        for (int type = 0; type < 4; type++) {
            // ofArgb interpolates each colour channel separately, so a colour fades through
            // in-between shades.
            ValueAnimator animator = ValueAnimator.ofArgb(from[type], to[type]);
            animator.addUpdateListener(new SheetColorUpdater(this, type));
            animator.setDuration(300);
            animators.add(animator);
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // Posted, so the set is started on the view's main thread, whose looper drives the
        // animators.
        post(set::start);
        // The targets are stored at once, before the animation runs, so a following animation
        // starts from them.
        this.sheet_colorSurfaceContainer = to[0];
        this.sheet_colorPrimary = to[1];
        this.sheet_colorSecondaryContainer = to[2];
        this.sheet_colorOnSecondaryContainer = to[3];
    }

    public void applyFallbackColorScheme() {
        Context context = getContext();
        // The arguments follow applyColorScheme's parameter order: onSurface, onSurfaceVariant,
        // surface, primary, surfaceContainerHighest, the two state lists, then accent.
        applyColorScheme(
                MaterialColors.getColor(context, R.attr.colorOnSurface, Color.WHITE),
                MaterialColors.getColor(context, R.attr.colorOnSurfaceVariant, Color.WHITE),
                MaterialColors.getColor(context, R.attr.colorSurface, Color.WHITE),
                MaterialColors.getColor(context, R.attr.colorPrimary, Color.WHITE),
                MaterialColors.getColor(context, R.attr.colorSurfaceContainerHighest, Color.WHITE),
                ContextCompat.getColorStateList(context, R.color.sl_check_button),
                ContextCompat.getColorStateList(context, R.color.sl_fav_button),
                MaterialColors.getColor(context, R.attr.colorAccent, Color.WHITE));
    }

    // Text, button and panel colours of the sheet (the animated ones are SheetColorUpdater's; the
    // background is the blended surface). favButton has no toggle to colour: the program has no
    // favourites button.
    public void applyColorScheme(int onSurface, int onSurfaceVariant, int surface, int primary, int surfaceContainerHighest,
                                 ColorStateList checkButton, ColorStateList favButton, int accent) {
        this.previewTitle.setTextColor(onSurface);
        this.fullTitle.setTextColor(onSurface);
        this.previewArtist.setTextColor(onSurfaceVariant);
        this.fullArtist.setTextColor(onSurfaceVariant);
        this.positionText.setTextColor(onSurfaceVariant);
        this.durationText.setTextColor(onSurfaceVariant);
        this.previewControl.setTextColor(accent);
        this.previousButton.setTextColor(primary);
        this.nextButton.setTextColor(primary);
        this.lyricsButton.setTextColor(primary);
        this.queueButton.setTextColor(primary);
        this.collapseButton.setTextColor(primary);
        this.shuffleButton.setTextColor(checkButton);
        this.repeatButton.setTextColor(checkButton);
        // The lyrics panel takes the highest surface container colour, so it stands apart from the
        // sheet's blended background.
        this.fadeTarget.setBackgroundColor(surfaceContainerHighest);
    }
}
