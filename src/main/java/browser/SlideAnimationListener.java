/*
 * Chains the two halves of a folder change. When the slide-out animation it listens to ends, it
 * calls the navigation callback with false and then starts a slide-in on the same RecyclerView.
 * Its start and repeat hooks only check their argument. updateList() passes kind 0 and
 * updateNestedList() passes 1; every method acts the same for both kinds.
 */
package browser;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import navigation.FolderNavigationCallback;

import org.miriren.gramophone.R;

public final class SlideAnimationListener implements Animation.AnimationListener {

    public final int kind;
    /**
     * Invoked once for each finished slide-out, before the slide-in starts.
     */
    public final Function1 callback;
    public final RecyclerView view;
    /**
     * Unboxed when the animation ends, so it must be non-null. True (stepping back) pairs the
     * slide_out_right slide-out with slide_in_left.
     */
    public final Boolean reverse;

    public SlideAnimationListener(FolderNavigationCallback callback, RecyclerView view, Boolean reverse, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.view = view;
        this.reverse = reverse;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        switch (this.kind) {

            case 0:

                Intrinsics.checkNotNullParameter(animation, "animation");
                return;
            default:

                Intrinsics.checkNotNullParameter(animation, "animation");
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.kind) {

            case 0:

                Intrinsics.checkNotNullParameter(animation, "animation");
                return;
            default:

                Intrinsics.checkNotNullParameter(animation, "animation");
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.kind) {

            case 0:

                Intrinsics.checkNotNullParameter(animation, "animation");
                // The callback runs between the two animations, so the content changes after the
                // slide-out and before the slide-in.
                callback.invoke(Boolean.FALSE);
                // With reverse false (stepping forward), the slide-out was slide_out_left and the
                // slide-in is slide_in_right.
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), reverse ? R.anim.slide_in_left : R.anim.slide_in_right));
                return;
            default:

                Intrinsics.checkNotNullParameter(animation, "animation");
                callback.invoke(Boolean.FALSE);
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), reverse ? R.anim.slide_in_left : R.anim.slide_in_right));
        }
    }
}
