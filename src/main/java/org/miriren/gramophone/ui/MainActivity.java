/*
 * onCreate builds the views, adds the tab pager on first creation and starts connecting a
 * MediaController. The controller arrives later on the main thread and is handed to the player
 * sheet. Screens reach the player and the library view model through this activity's getters.
 */
package org.miriren.gramophone.ui;

import android.content.ComponentName;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.media3.session.MediaController;
import androidx.media3.session.SessionToken;

import app.ui.FragmentMenuListener;

import com.google.common.util.concurrent.ListenableFuture;

import org.miriren.gramophone.R;
import org.miriren.gramophone.logic.GramophonePlaybackService;
import org.miriren.gramophone.ui.components.PlayerBottomSheet;

import screens.ViewPagerFragment;

/**
 * The start: the library tabs, other screens stacked over them, and the player sheet, all driving
 * one MediaController connected to GramophonePlaybackService.
 */
public class MainActivity extends AppCompatActivity {
    public PlayerBottomSheet playerBottomSheet;
    private ListenableFuture<MediaController> controllerFuture;
    private MediaController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge to edge: the window insets reach the lists, which pad themselves above the bars
        // and the player sheet.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_main);
        this.playerBottomSheet = findViewById(R.id.player_layout);
        // false: only the fragments of this manager are reported, not their child fragments.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentMenuListener(this), false);
        // On recreation the fragment manager restores the pager itself; adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ViewPagerFragment()).commit();
        }
        SessionToken token = new SessionToken(this, new ComponentName(this, GramophonePlaybackService.class));
        this.controllerFuture = new MediaController.Builder(this, token).buildAsync();
        // The main executor runs the listener on the main thread, where the sheet can be touched.
        this.controllerFuture.addListener(this::onControllerConnected, ContextCompat.getMainExecutor(this));
    }

    private void onControllerConnected() {
        try {
            // get() does not block here, because the listener runs only once the future is done.
            this.controller = this.controllerFuture.get();
        } catch (Exception e) {
            // A failed connection ends the app with this exception rather than letting it run
            // without a player.
            throw new IllegalStateException("cannot connect to the playback service", e);
        }
        this.playerBottomSheet.onPlayerConnected(this.controller);
    }

    @Override
    protected void onDestroy() {
        // Releases the controller if it has connected, or cancels the pending connection.
        MediaController.releaseFuture(this.controllerFuture);
        super.onDestroy();
    }

    // The connected controller; null until the session has answered.
    public MediaController getPlayer() {
        return this.controller;
    }

    public PlayerBottomSheet getPlayerSheet() {
        return this.playerBottomSheet;
    }

    public LibraryViewModel getLibraryViewModel() {
        // The provider returns the same model for this activity, across configuration changes.
        return new ViewModelProvider(this).get(LibraryViewModel.class);
    }

    // Shows a screen over the current one; back returns to it.
    public void startFragment(Fragment fragment) {
        // replace removes the current screen's view, and the back stack entry brings it back on
        // back.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(null)
                .commit();
    }
}
