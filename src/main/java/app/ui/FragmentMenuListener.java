package app.ui;

import fragment.FragmentHost;
import fragment.FragmentManager;

import org.miriren.gramophone.ui.MainActivity;

import screens.PlayerAwareFragment;

/**
 * Keeps the player sheet's visibility in step with each fragment shown. A null playerVisible
 * leaves the sheet unchanged.
 */
public final class FragmentMenuListener extends com.bumptech.glide.d_2 {
    public final MainActivity activity;

    public FragmentMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    // Applies the player visibility that the fragment asks for, if it asks for one
    @Override
    public final void w(FragmentManager fragmentManager, FragmentHost fragment) {
        if(fragment instanceof PlayerAwareFragment) {
            Boolean visible = ((PlayerAwareFragment)fragment).playerVisible;
            if(visible != null) {
                this.activity.getPlayerSheet().setVisible(visible.booleanValue());
            }
        }
    }
}
