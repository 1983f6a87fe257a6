/*
 * Builds and queues a snackbar that shows the size of the library's song list. The body runs once
 * in invokeSuspend: it walks up from the fragment container to find a host view, inflates a
 * Material snackbar layout, colours it from the theme and anchors it above the player sheet when
 * the sheet is shown. It then hands the snackbar to the shared SnackbarQueue under that queue's
 * lock. invoke makes a fresh instance for each call and runs it at once.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.datepicker.l_2;
import com.google.android.material.snackbar.SnackbarContentLayout;

import compat.ViewAttachCompat;

import continuation.ContinuationHandle;

import coroutine.ContinuationLambda;

import functions.BinaryFunction;

import java.util.List;
import java.util.Objects;

import org.miriren.gramophone.R;
import org.miriren.gramophone.ui.MainActivity;
import org.miriren.gramophone.ui.components.PlayerBottomSheet;

import scope.TaskScope;

import snackbar.ActionClickListener;
import snackbar.AppSnackbar;
import snackbar.ManagerCallback;
import snackbar.SnackbarAnchor;
import snackbar.SnackbarQueue;
import snackbar.SnackbarRecord;

import support.SupportUtils;

import unit.UnitValue;

public final class RefreshSnackbarCoroutine extends ContinuationLambda implements BinaryFunction {
    public final MainActivity $activity;
    public final PlayerBottomSheet $sheet;
    public final FragmentContainerView $view;

    public RefreshSnackbarCoroutine(FragmentContainerView view, ContinuationHandle continuation, MainActivity activity, PlayerBottomSheet sheet) {
        super(continuation);
        this.$view = view;
        this.$activity = activity;
        this.$sheet = sheet;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle continuation) {
        // Copies the three captured values into a new instance bound to the given continuation;
        // value is not used.
        return new RefreshSnackbarCoroutine(this.$view, continuation, this.$activity, this.$sheet);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope cast only checks its type, since create ignores it; whatever invokeSuspend
        // returns is dropped and unit is returned.
        RefreshSnackbarCoroutine coroutine = (RefreshSnackbarCoroutine)this.create(((TaskScope)scope), ((ContinuationHandle)continuation));
        UnitValue unit = UnitValue.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown here, before any view work starts.
        SupportUtils.throwOnFailure(result);
        View view = this.$view;
        Object songs = this.$activity.getLibraryViewModel().songList.getValue();
        // A null song list throws NullPointerException, so no snackbar is built.
        Objects.requireNonNull(songs);
        // The list size fills the format argument of refreshed_songs; a 120-song list, for
        // example, is formatted with 120.
        String message = this.$activity.getString(R.string.refreshed_songs, new Object[]{ ((List)songs).size() });
        // Find the nearest CoordinatorLayout, or else the content FrameLayout, to host the snackbar
        ViewGroup parent = null;
        // A CoordinatorLayout or the content FrameLayout ends the walk at once. Any other
        // FrameLayout is kept as a fallback while the walk goes on, so when neither stop is found,
        // the highest such FrameLayout wins.
        while(true) {
            if(view instanceof CoordinatorLayout) {
                parent = (ViewGroup)view;
                break;
            }
            if(view instanceof FrameLayout) {
                if(view.getId() == android.R.id.content) {
                    parent = (ViewGroup)view;
                    break;
                }
                parent = (ViewGroup)view;
            }
            if(view != null) {
                ViewParent viewParent = view.getParent();
                // A parent that is not a View, such as the root's ViewRootImpl, ends the walk.
                view = viewParent instanceof View ? ((View)viewParent) : null;
            }
            if(view == null) {
                break;
            }
        }
        if(parent == null) {
            // Reached when no CoordinatorLayout or FrameLayout lies on the chain, or when the
            // starting view is null.
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray typedArray = context.obtainStyledAttributes(AppSnackbar.CONTENT_STYLE_ATTRS);
        // Both attributes must resolve for the Material layout to be used; -1 marks a missing one
        // and picks the design layout.
        int firstStyleId = typedArray.getResourceId(0, -1);
        int secondStyleId = typedArray.getResourceId(1, -1);
        typedArray.recycle();
        SnackbarContentLayout contentLayout = (SnackbarContentLayout)inflater.inflate((firstStyleId != -1 && secondStyleId != -1 ? R.layout.mtrl_layout_snackbar_include : R.layout.design_layout_snackbar_include), parent, false);
        AppSnackbar snackbar = new AppSnackbar(context, parent, contentLayout, contentLayout);
        ((SnackbarContentLayout)snackbar.view.getChildAt(0)).getMessageView().setText(message);
        // This is not -2, so the accessibility timeout branch below runs with this base value.
        snackbar.duration = 0;
        l_2 dismissAction = new l_2(4, snackbar);
        CharSequence actionText = context.getText(R.string.dismiss);
        Button button = ((SnackbarContentLayout)snackbar.view.getChildAt(0)).getActionView();
        // An empty dismiss string hides the button (8 is View.GONE) and clears hasAction, which
        // also changes the timeout flags below.
        if(TextUtils.isEmpty(actionText)) {
            button.setVisibility(8);
            button.setOnClickListener(null);
            snackbar.hasAction = false;
        }
        else {
            snackbar.hasAction = true;
            button.setVisibility(0);
            button.setText(actionText);
            ActionClickListener clickListener = new ActionClickListener(snackbar, dismissAction, 0);
            button.setOnClickListener(clickListener);
        }
        // Colours come from the snackbar view's theme: surface for the background, primary for the
        // action text, on-surface for the message.
        ColorStateList backgroundTint = ColorStateList.valueOf(SupportUtils.resolveColor(snackbar.view, R.attr.colorSurface));
        snackbar.view.setBackgroundTintList(backgroundTint);
        int actionColor = SupportUtils.resolveColor(snackbar.view, R.attr.colorPrimary);
        ((SnackbarContentLayout)snackbar.view.getChildAt(0)).getActionView().setTextColor(actionColor);
        int messageColor = SupportUtils.resolveColor(snackbar.view, R.attr.colorOnSurface);
        ((SnackbarContentLayout)snackbar.view.getChildAt(0)).getMessageView().setTextColor(messageColor);
        // Keep the snackbar above the player while the player is shown
        if(this.$sheet.getVisible() && this.$sheet.getActuallyVisible()) {
            PlayerBottomSheet sheet = this.$sheet;
            // The previous anchor is detached first, so only one anchor is tied to this snackbar.
            SnackbarAnchor oldAnchor = snackbar.anchor;
            if(oldAnchor != null) {
                oldAnchor.detach();
            }
            SnackbarAnchor anchor;
            if(sheet == null) {
                anchor = null;
            }
            else {
                anchor = new SnackbarAnchor(snackbar, sheet);
                // The global-layout listener is added now only when the sheet is attached; the
                // attach-state listener is added either way.
                if(ViewAttachCompat.isAttachedToWindow(sheet)) {
                    sheet.getViewTreeObserver().addOnGlobalLayoutListener(anchor);
                }
                sheet.addOnAttachStateChangeListener(anchor);
            }
            snackbar.anchor = anchor;
        }
        // Queue the snackbar with a timeout adjusted for accessibility
        SnackbarQueue queue = SnackbarQueue.getInstance();
        int duration = snackbar.duration;
        int timeout = -2;
        // On API 29 and above, flags 3 ask for icons and text, and an action adds 4 for controls,
        // giving 7, so accessibility settings can lengthen the timeout; below 29, touch
        // exploration together with an action makes it -2.
        if(duration != -2) {
            AccessibilityManager accessibilityManager = snackbar.accessibilityManager;
            if(Build.VERSION.SDK_INT >= 29) {
                timeout = accessibilityManager.getRecommendedTimeoutMillis(duration, (snackbar.hasAction ? 4 : 0) | 3);
            }
            else {
                timeout = snackbar.hasAction && accessibilityManager.isTouchExplorationEnabled() ? -2 : duration;
            }
        }
        ManagerCallback callback = snackbar.managerCallback;
        // All reads and writes of current, next and their timeouts happen under queue.lock.
        synchronized(queue.lock) {
            // If this snackbar is already the current one, only its timeout is replaced and
            // rescheduled.
            if(queue.isCurrent(callback)) {
                SnackbarRecord current = queue.current;
                current.duration = timeout;
                queue.handler.removeCallbacksAndMessages(current);
                queue.scheduleTimeout(queue.current);
            }
            else {
                SnackbarRecord next = queue.next;
                // Otherwise it becomes the next record, and an existing next record for the same
                // callback is reused, so showing it again only updates the duration.
                if(next == null || callback == null || next.callback.get() != callback) {
                    queue.next = new SnackbarRecord(timeout, callback);
                }
                else {
                    queue.next.duration = timeout;
                }
                SnackbarRecord current = queue.current;
                // With no current snackbar, or when cancelling the current one with reason 4
                // fails, the slot is cleared and the next one is shown at once; after a successful
                // cancel, showNext is not called here.
                if(current == null || !queue.cancel(current, 4)) {
                    queue.current = null;
                    queue.showNext();
                }
            }
        }
        return UnitValue.INSTANCE;
    }
}
