/*
 * Registered as fragment lifecycle callbacks, it sets the activity's player sheet visibility each
 * time a fragment starts, using the visibility that fragment asks for.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.miriren.gramophone.ui.MainActivity;

import screens.PlayerAwareFragment;

public final class FragmentMenuListener extends FragmentManager.FragmentLifecycleCallbacks {
    public final MainActivity activity;

    public FragmentMenuListener(MainActivity activity) {
        this.activity = activity;
    }

    // Applies the player visibility that the fragment asks for, if it asks for one
    @Override
    public final void onFragmentStarted(FragmentManager fragmentManager, Fragment fragment) {
        if(fragment instanceof PlayerAwareFragment) {
            Boolean visible = ((PlayerAwareFragment)fragment).playerVisible;
            // A null playerVisible leaves the sheet as it is, so the last started fragment that
            // gave a value decides it.
            if(visible != null) {
                this.activity.getPlayerSheet().setVisible(visible.booleanValue());
            }
        }
    }
}
