/*
 * Bundles several unrelated callback roles into one class. Each role reads the two untyped fields,
 * streamWriter and fifo, as the objects it expects, so the constructor used must store matching
 * types or the casts fail. The image-load callbacks branch on classId: value 5 moves a Compose
 * painter into its loading state, and any other value settles a future completer with the decoded
 * bitmap or an error. The remaining methods treat the fields in other ways: as a position-indexed
 * int array padded with -1 plus a list of full-span items, a wrapped bitmap loader, a button size
 * source, a bottom-sheet insets handler, a preference expander or a message sender.
 */
package com.belsavo.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.PaddingValuesImpl;
import androidx.compose.runtime.snapshots.Snapshot$Companion$$ExternalSyntheticLambda0;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.concurrent.futures.AbstractResolvableFuture;
import androidx.concurrent.futures.CallbackToFutureAdapter$Completer;
import androidx.concurrent.futures.CallbackToFutureAdapter$SafeFuture;
import androidx.concurrent.futures.CallbackToFutureAdapter$SafeFuture$1;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsCompat$Impl;
import androidx.fragment.app.DialogFragment$1;
import androidx.fragment.app.DialogFragment$4;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.util.BitmapLoader;
import androidx.media3.extractor.Ac4Util$SyncFrameInfo;
import androidx.mediarouter.media.MediaRouteProviderDescriptor;
import androidx.preference.Preference;
import androidx.preference.Preference$OnPreferenceClickListener;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.StaggeredGridLayoutManager$LazySpanLookup$FullSpanItem;

import coil3.BitmapImage;
import coil3.Image;
import coil3.UriKt;
import coil3.compose.AsyncImageKt;
import coil3.compose.AsyncImagePainter;
import coil3.compose.AsyncImagePainter$State$Loading;
import coil3.request.ImageRequest;
import coil3.target.Target;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton$1;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton$Size;
import com.google.common.util.concurrent.DirectExecutor;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.text.CharsKt;

/**
 * Which cast each method applies to streamWriter and fifo depends on the constructor that built
 * the instance; only onSuccess, onStart and onError consult classId.
 */
public class AudioStreamReader implements BitmapLoader, Preference$OnPreferenceClickListener, Target,
        ExtendedFloatingActionButton$Size, OnApplyWindowInsetsListener {
    // Selects which of the shared behaviours this instance implements.
    public final int classId;
    /**
     * First per-role object, such as a double buffer, an image request, a wrapped BitmapLoader, an
     * int lookup array, a button size helper, a route descriptor, a preference group or a
     * Messenger.
     */
    public Object streamWriter;
    /**
     * Second per-role object, such as an array of DialogFragment$4, a future completer, an image
     * painter, a list of full-span items, the button, the initial padding, an adapter or a Bundle.
     */
    public Object fifo;

    /**
     * Allocates 64 doubles per count in streamWriter and fills fifo with count fresh
     * DialogFragment$4 entries built with argument 27, so count 4 gives a 256-element buffer and
     * four entries. classId is fixed at 9, so the image callbacks take their default branch.
     */
    public AudioStreamReader(int count) {
        this.classId = 9;
        this.streamWriter = new double[count * 64];
        this.fifo = new DialogFragment$4[count];
        int index = 0;
        while (true) {
            DialogFragment$4[] entries = (DialogFragment$4[]) this.fifo;
            if (index >= entries.length) {
                return;
            }
            entries[index] = new DialogFragment$4(27);
            index++;
        }
    }

    /**
     * Stores both objects as given; the caller must pick types that match the methods it will
     * later call.
     */
    public AudioStreamReader(int classId, Object streamWriter, Object fifo) {
        this.classId = classId;
        this.streamWriter = streamWriter;
        this.fifo = fifo;
    }


    private final void onErrorInlined(Image image) {
    }

    private final void onSuccessInlined(Image image) {
    }

    @Override
    public void onSuccess(Image image) {
        switch (this.classId) {
            // For classId 5, success is not handled in this method.
            case 5:
                return;
            default:
                // Any other classId treats fifo as the completer of a bitmap future.
                CallbackToFutureAdapter$Completer completer = (CallbackToFutureAdapter$Completer) this.fifo;
                // The cast assumes the loaded image is a BitmapImage; any other Image type throws
                // ClassCastException.
                Object bitmap = ((BitmapImage) image).bitmap;
                // attemptedSetting is marked before completing, even when the future has already
                // been released.
                completer.attemptedSetting = true;
                CallbackToFutureAdapter$SafeFuture future = completer.future;
                // A null future means the completer was already resolved or released, so the
                // bitmap is dropped.
                if (future != null) {
                    CallbackToFutureAdapter$SafeFuture$1 delegate = future.delegate;
                    // A null result is stored as the NULL sentinel.
                    Object value = bitmap == null ? AbstractResolvableFuture.NULL : bitmap;
                    // The compare-and-set only succeeds while the delegate still holds no value. A
                    // result that loses a race with cancellation or an error is therefore
                    // discarded, and listeners are completed once.
                    if (AbstractResolvableFuture.ATOMIC_HELPER.casValue(delegate, null, value)) {
                        AbstractResolvableFuture.complete(delegate);
                        // References are released only after a successful set; if the
                        // compare-and-set failed, the completer keeps them.
                        completer.tag = null;
                        completer.future = null;
                        completer.cancellationFuture = null;
                    }
                }
                return;
        }
    }

    private final void onStartInlined(Image image) {
    }

    @Override
    public void onStart(Image image) {
        switch (this.classId) {
            case 5:
                // For classId 5, streamWriter is the image request and fifo is the painter whose
                // state becomes Loading.
                ImageRequest imageRequest = (ImageRequest) this.streamWriter;
                AsyncImagePainter asyncImagePainter = (AsyncImagePainter) this.fifo;
                Painter painter;
                // The placeholder image, if any, becomes a painter using the request context and
                // the painter's filter quality.
                if (image != null) {
                    painter = AsyncImageKt.asPainter_55t9_rM(image, imageRequest.context, asyncImagePainter.filterQuality);
                } else {
                    painter = null;
                }
                // With no placeholder painter, the request's extra flag decides whether the
                // painter currently shown stays visible while loading. If that painter is also
                // null, the loading state carries null.
                if (painter == null && ((Boolean) UriKt.getExtra(imageRequest, AsyncImageKt.useExistingImageAsPlaceholderKey)).booleanValue()) {
                    Painter existingPainter = asyncImagePainter.getPainter$1();
                    if (existingPainter != null) {
                        painter = existingPainter;
                    }
                }
                AsyncImagePainter._access$updateState(asyncImagePainter, new AsyncImagePainter$State$Loading(painter));
                return;
            default:
                // Other classIds ignore the start of a load.
                return;
        }
    }

    /**
     * Does nothing for classId 5. Otherwise the completer is read from fifo, as in onSuccess, and
     * the failure is reported as an exception.
     */
    @Override
    public void onError(Image image) {
        switch (this.classId) {
            case 5:
                return;
            default:
                CallbackToFutureAdapter$Completer completer = (CallbackToFutureAdapter$Completer) this.fifo;
                // The message text is fixed; consumers of the future receive it as the failure.
                Exception exception = new Exception("coil onError called for byte array");
                completer.attemptedSetting = true;
                CallbackToFutureAdapter$SafeFuture future = completer.future;
                // setException fails if the future was already settled; in that case the completer
                // keeps its references.
                if (future != null && future.delegate.setException(exception)) {
                    completer.tag = null;
                    completer.future = null;
                    completer.cancellationFuture = null;
                }
                return;
        }
    }

    @Override // androidx.media3.common.util.BitmapLoader
    public ListenableFuture decodeBitmap(byte[] data) {
        // Hands the inner loader's future to CharsKt.transform, with a lambda holding this
        // instance and Guava's direct executor, which runs the callback on the thread that
        // completes the future.
        return CharsKt.transform(((BitmapLoader) this.streamWriter).decodeBitmap(data),
                new Snapshot$Companion$$ExternalSyntheticLambda0(16, this), DirectExecutor.INSTANCE);
    }

    /**
     * Makes the int array in streamWriter cover index position, filling new slots with -1. A
     * missing array gets max(position, 10) + 1 slots, so position 3 gives 11. An existing array
     * doubles until its length exceeds position, so length 11 with position 30 grows through 22 to
     * 44.
     */
    public void ensureSize(int position) {
        int[] data = (int[]) this.streamWriter;
        if (data == null) {
            int[] created = new int[Math.max(position, 10) + 1];
            this.streamWriter = created;
            Arrays.fill(created, -1);
        } else if (position >= data.length) {
            int length = data.length;
            while (length <= position) {
                length *= 2;
            }
            int[] grown = new int[length];
            // Old entries keep their indices; only the slots beyond the old length are set to -1.
            System.arraycopy(data, 0, grown, 0, data.length);
            this.streamWriter = grown;
            Arrays.fill(grown, data.length, grown.length, -1);
        }
    }

    @Override // com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton.Size
    public int getHeight() {
        ExtendedFloatingActionButton button = (ExtendedFloatingActionButton) this.fifo;
        ExtendedFloatingActionButton$1 wrapSize = (ExtendedFloatingActionButton$1) this.streamWriter;
        int originalHeight = ((ExtendedFloatingActionButton) this.fifo).originalHeight;
        // An originalHeight of -1 (MATCH_PARENT) fills the parent's content area. For example,
        // parent height 200, padding 8 + 8 and button margins 4 + 4 give 176. A parent that is not
        // a View, or that wraps its content, falls back to the measured height.
        if (originalHeight == -1) {
            if (!(button.getParent() instanceof View)) {
                return wrapSize.this$0.getMeasuredHeight();
            }
            View view = (View) button.getParent();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams != null && layoutParams.height == -2) {
                return wrapSize.this$0.getMeasuredHeight();
            }
            int paddingBottom = view.getPaddingBottom() + view.getPaddingTop();
            int margins = 0;
            if (button.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
                if (marginLayoutParams != null) {
                    margins = marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
                }
            }
            return (view.getHeight() - margins) - paddingBottom;
        } else if (originalHeight != 0 && originalHeight != -2) {
            return originalHeight;
        } else {
            return wrapSize.this$0.getMeasuredHeight();
        }
    }

    @Override // com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton.Size
    public ViewGroup.LayoutParams getLayoutParams() {
        int originalHeight = ((ExtendedFloatingActionButton) this.fifo).originalHeight;
        // Width always matches the parent. An originalHeight of 0 becomes WRAP_CONTENT, and any
        // other value, including -1, passes through unchanged.
        return new ViewGroup.LayoutParams(-1, originalHeight == 0 ? -2 : originalHeight);
    }

    @Override // com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton.Size
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.fifo).extendedPaddingEnd;
    }

    @Override // com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton.Size
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.fifo).extendedPaddingStart;
    }

    @Override // com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton.Size
    public int getWidth() {
        ExtendedFloatingActionButton button = (ExtendedFloatingActionButton) this.fifo;
        ExtendedFloatingActionButton$1 wrapSize = (ExtendedFloatingActionButton$1) this.streamWriter;
        // Mirrors getHeight horizontally but skips the originalHeight check. With a View parent
        // that does not wrap its width, the result is parent width minus horizontal padding and
        // margins, for example 360 - 16 - 24 = 320.
        if (!(button.getParent() instanceof View)) {
            return wrapSize.getWidth();
        }
        View view = (View) button.getParent();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && layoutParams.width == -2) {
            return wrapSize.getWidth();
        }
        int paddingRight = view.getPaddingRight() + view.getPaddingLeft();
        int margins = 0;
        if (button.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
            if (marginLayoutParams != null) {
                margins = marginLayoutParams.rightMargin + marginLayoutParams.leftMargin;
            }
        }
        return (view.getWidth() - margins) - paddingRight;
    }

    @Override // androidx.media3.common.util.BitmapLoader
    public ListenableFuture loadBitmapFromMetadata(MediaMetadata mediaMetadata) {
        // Same chain as decodeBitmap, but for metadata artwork.
        ListenableFuture loadBitmapFromMetadata = ((BitmapLoader) this.streamWriter).loadBitmapFromMetadata(mediaMetadata);
        // A null future from the inner loader is returned as null without transforming.
        if (loadBitmapFromMetadata == null) {
            return null;
        }
        return CharsKt.transform(loadBitmapFromMetadata, new Snapshot$Companion$$ExternalSyntheticLambda0(16, this),
                DirectExecutor.INSTANCE);
    }

    /**
     * Opens itemCount slots of -1 at positionStart by shifting later entries right, after growing
     * the array to reach positionStart + itemCount. Nothing changes when the array is missing or
     * positionStart lies beyond it. For example, [a,b,c,d,e,f,g,h] with start 2 and count 3
     * becomes [a,b,-1,-1,-1,c,d,e]; entries shifted past the end are lost.
     */
    public void offsetForAddition(int positionStart, int itemCount) {
        int[] data = (int[]) this.streamWriter;
        if (data != null && positionStart < data.length) {
            int positionEnd = positionStart + itemCount;
            ensureSize(positionEnd);
            int[] resized = (int[]) this.streamWriter;
            System.arraycopy(resized, positionStart, resized, positionEnd, (resized.length - positionStart) - itemCount);
            Arrays.fill((int[]) this.streamWriter, positionStart, positionEnd, -1);
            List list = (ArrayList) this.fifo;
            if (list != null) {
                // Full-span items at or after positionStart move down by itemCount so they stay
                // aligned with the shifted array.
                for (int size = list.size() - 1; size >= 0; size--) {
                    StaggeredGridLayoutManager$LazySpanLookup$FullSpanItem fullSpanItem = (StaggeredGridLayoutManager$LazySpanLookup$FullSpanItem) ((ArrayList) this.fifo).get(size);
                    int position = fullSpanItem.mPosition;
                    if (position >= positionStart) {
                        fullSpanItem.mPosition = position + itemCount;
                    }
                }
            }
        }
    }

    /**
     * Closes the range from positionStart up to positionStart + itemCount by shifting later
     * entries left and setting the freed tail to -1. For example, [a,b,c,d,e,f,g,h] with start 2
     * and count 3 becomes [a,b,f,g,h,-1,-1,-1].
     */
    public void offsetForRemoval(int positionStart, int itemCount) {
        int[] data = (int[]) this.streamWriter;
        if (data != null && positionStart < data.length) {
            int positionEnd = positionStart + itemCount;
            ensureSize(positionEnd);
            int[] resized = (int[]) this.streamWriter;
            System.arraycopy(resized, positionEnd, resized, positionStart, (resized.length - positionStart) - itemCount);
            int[] current = (int[]) this.streamWriter;
            Arrays.fill(current, current.length - itemCount, current.length, -1);
            List list = (ArrayList) this.fifo;
            if (list != null) {
                int size = list.size() - 1;
                // Walks the list backwards, so removing an element does not shift items that have
                // not yet been visited. Items inside the removed range are dropped, and later ones
                // move up by itemCount.
                while (size >= 0) {
                    StaggeredGridLayoutManager$LazySpanLookup$FullSpanItem fullSpanItem = (StaggeredGridLayoutManager$LazySpanLookup$FullSpanItem) ((ArrayList) this.fifo).get(size);
                    int position = fullSpanItem.mPosition;
                    if (position >= positionStart) {
                        if (position < positionEnd) {
                            ((ArrayList) this.fifo).remove(size);
                        } else {
                            fullSpanItem.mPosition = position - itemCount;
                        }
                    }
                    size--;
                }
            }
        }
    }

    @Override // androidx.core.view.OnApplyWindowInsetsListener
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // fifo holds the view's initial padding in the fields sampleRate, frameSize and
        // sampleCount, read as start, end and bottom. streamWriter holds a descriptor whose
        // mRoutes field is the bottom sheet behavior.
        Ac4Util$SyncFrameInfo initialPadding = (Ac4Util$SyncFrameInfo) this.fifo;
        int initialStart = initialPadding.sampleRate;
        int initialEnd = initialPadding.frameSize;
        int initialBottom = initialPadding.sampleCount;
        WindowInsetsCompat$Impl impl = windowInsetsCompat.mImpl;
        Insets insets = impl.getInsets(519);
        Insets gestureInsets = impl.getInsets(32);
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) ((MediaRouteProviderDescriptor) this.streamWriter).mRoutes;
        bottomSheetBehavior.insetTop = insets.top;
        boolean isRtl = view.getLayoutDirection() == 1;
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        if (bottomSheetBehavior.paddingBottomSystemWindowInsets) {
            int systemWindowInsetBottom = windowInsetsCompat.getSystemWindowInsetBottom();
            bottomSheetBehavior.insetBottom = systemWindowInsetBottom;
            // Bottom padding is rebuilt from the initial value rather than the current one, so
            // repeated inset dispatches do not accumulate; initial 16 with a 48 inset always gives
            // 64.
            paddingBottom = initialBottom + systemWindowInsetBottom;
        }
        if (bottomSheetBehavior.paddingLeftSystemWindowInsets) {
            // In right-to-left layout (direction 1), the start padding sits on the right, so the
            // initial start and end values swap sides.
            paddingLeft = (isRtl ? initialEnd : initialStart) + insets.left;
        }
        if (bottomSheetBehavior.paddingRightSystemWindowInsets) {
            paddingRight = (isRtl ? initialStart : initialEnd) + insets.right;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean marginsChanged = false;
        // Margins are set directly to the inset, and the layout params are reapplied only when one
        // of them actually changed.
        if (bottomSheetBehavior.marginLeftSystemWindowInsets && marginLayoutParams.leftMargin != insets.left) {
            marginLayoutParams.leftMargin = insets.left;
            marginsChanged = true;
        }
        if (bottomSheetBehavior.marginRightSystemWindowInsets && marginLayoutParams.rightMargin != insets.right) {
            marginLayoutParams.rightMargin = insets.right;
            marginsChanged = true;
        }
        if (bottomSheetBehavior.marginTopSystemWindowInsets && marginLayoutParams.topMargin != insets.top) {
            marginLayoutParams.topMargin = insets.top;
            marginsChanged = true;
        }
        if (marginsChanged) {
            view.setLayoutParams(marginLayoutParams);
        }
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        // The descriptor's mSupportsDynamicGroupRoute flag decides whether the gesture bottom
        // inset is recorded.
        if (((MediaRouteProviderDescriptor) this.streamWriter).mSupportsDynamicGroupRoute) {
            bottomSheetBehavior.gestureInsetBottom = gestureInsets.bottom;
        }
        // Peek height is recomputed only when the bottom or gesture inset may have been updated.
        if (bottomSheetBehavior.paddingBottomSystemWindowInsets || ((MediaRouteProviderDescriptor) this.streamWriter).mSupportsDynamicGroupRoute) {
            bottomSheetBehavior.updatePeekHeight();
        }
        // The insets are returned unchanged.
        return windowInsetsCompat;
    }

    /**
     * Raising the initial expanded count to Integer.MAX_VALUE lets the group show every child. The
     * sync runnable is removed before it is reposted, so repeated clicks leave one pending
     * rebuild. Returning true marks the click as handled.
     */
    @Override // androidx.preference.Preference.OnPreferenceClickListener
    public boolean onPreferenceClick(Preference preference) {
        ((PreferenceGroup) this.streamWriter).mInitialExpandedChildrenCount = Integer.MAX_VALUE;
        PreferenceGroupAdapter preferenceGroupAdapter = (PreferenceGroupAdapter) this.fifo;
        Handler handler = preferenceGroupAdapter.mHandler;
        DialogFragment$1 syncRunnable = preferenceGroupAdapter.mSyncRunnable;
        handler.removeCallbacks(syncRunnable);
        handler.post(syncRunnable);
        return true;
    }

    /**
     * Resets every slot to -1 without shrinking the array, and drops the full-span list.
     */
    public void clear() {
        int[] data = (int[]) this.streamWriter;
        if (data != null) {
            Arrays.fill(data, -1);
        }
        this.fifo = null;
    }

    /**
     * Sends a message with the given what code and arg1 fixed at 1 through the Messenger in
     * streamWriter. A null bundle leaves the message data unset, and replyTo gives the receiver a
     * channel to answer on.
     */
    public void sendRequest(int what, Bundle bundle, Messenger replyTo) throws RemoteException {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = 1;
        if (bundle != null) {
            message.setData(bundle);
        }
        message.replyTo = replyTo;
        ((Messenger) this.streamWriter).send(message);
    }




    /**
     * Uses classId 10. The getClass() call works as a null check, throwing before anything is
     * stored if paddingValues is null.
     */
    public AudioStreamReader(PaddingValues paddingValues, PaddingValuesImpl paddingValuesImpl) {
        this.classId = 10;
        paddingValues.getClass();
        this.streamWriter = paddingValues;
        this.fifo = paddingValuesImpl;
    }

    /**
     * Uses classId 2. Wraps the binder in a Messenger for sendRequest and keeps the bundle in
     * fifo.
     */
    public AudioStreamReader(IBinder iBinder, Bundle bundle) {
        this.classId = 2;
        this.streamWriter = new Messenger(iBinder);
        this.fifo = bundle;
    }


    /**
     * Takes fifo before streamWriter; the boolean only separates this overload from the
     * three-argument one and is ignored.
     */
    public AudioStreamReader(int classId, Object fifo, Object streamWriter, boolean swapped) {
        this.classId = classId;
        this.fifo = fifo;
        this.streamWriter = streamWriter;
    }

    /**
     * Leaves both objects null; the byte argument only selects this overload.
     */
    public AudioStreamReader(int classId, byte unused) {
        this.classId = classId;
    }

}
