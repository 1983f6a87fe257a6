package browser;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import navigation.FolderNavigationCallback;

import org.miriren.gramophone.R;

/**
 * Finishes a slide. When the slide-out ends, it applies the navigation callback and then slides
 * the view back in.
 */
public final class SlideAnimationListener implements Animation.AnimationListener {

    public final int kind;
    public final g7.l_2 callback;
    public final RecyclerView view;
    /**
     * Unboxed when the animation ends, so it must be non-null. True pairs the slide_out_right
     * slide-out with slide_in_left.
     */
    public final Boolean forward;

    public SlideAnimationListener(FolderNavigationCallback callback, RecyclerView view, Boolean forward, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.view = view;
        this.forward = forward;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // Every kind behaves the same here.
        switch (this.kind) {

            case 0:

                q5.j_2.g("animation", animation);
                return;
            default:

                q5.j_2.g("animation", animation);
        }
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (this.kind) {

            case 0:

                q5.j_2.g("animation", animation);
                return;
            default:

                q5.j_2.g("animation", animation);
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (this.kind) {

            case 0:

                q5.j_2.g("animation", animation);
                // Passes FALSE, while the unanimated path passes true whenever a view exists. It
                // runs before the slide-in, so the new contents animate in.
                callback.c(Boolean.FALSE);
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), forward ? R.anim.slide_in_left : R.anim.slide_in_right));
                return;
            default:

                q5.j_2.g("animation", animation);
                callback.c(Boolean.FALSE);
                view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), forward ? R.anim.slide_in_left : R.anim.slide_in_right));
        }
    }
}
