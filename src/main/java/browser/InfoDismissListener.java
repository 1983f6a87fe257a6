/*
 * The builder's button call takes a listener; this empty one adds no action to the dismissal.
 */
package browser;

import android.content.DialogInterface;

/**
 * The Details dialog's Dismiss button. The button closes the dialog itself; nothing more to do.
 */
public final class InfoDismissListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
