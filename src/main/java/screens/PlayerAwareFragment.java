/*
 * Base for top-level screens: passes the layout to Fragment's constructor and keeps a three-way
 * player-sheet flag for the screen.
 */
package screens;

import androidx.fragment.app.Fragment;

/**
 * A top-level screen. FragmentMenuListener applies playerVisible each time the screen starts: null
 * leaves the player sheet as it is, true shows it and false hides it.
 */
public class PlayerAwareFragment extends Fragment {
    public Boolean playerVisible;

    public PlayerAwareFragment(int layout, Boolean playerVisible) {
        super(layout);
        this.playerVisible = playerVisible;
    }
}
