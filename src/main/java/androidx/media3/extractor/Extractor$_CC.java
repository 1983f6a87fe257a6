/*
 * Groups static helpers: ready-made results for a media library session callback (each an
 * already-completed future), an empty default for sniff-failure details, lookups from small int
 * codes to names, parcel and null-or-throw checks, and many compare-and-set helpers for coroutine,
 * flow and queue internals. Each compare-and-set helper targets one field through a static
 * updater, an atomic reference or an atomic array, tries to swap an expected value for a new one,
 * and loops while the field still reads as expected. The class holds no state of its own; every
 * change lands on the object passed in, which must be an instance of the updater's declaring class
 * or the updater throws ClassCastException.
 */
package androidx.media3.extractor;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;

import androidx.media3.common.util.Util;
import androidx.media3.session.IMediaController;
import androidx.media3.session.LibraryResult;
import androidx.media3.session.MediaControllerStub;
import androidx.media3.session.MediaLibraryService$LibraryParams;
import androidx.media3.session.MediaLibraryService$MediaLibrarySession;
import androidx.media3.session.MediaLibraryService$MediaLibrarySession$Callback;
import androidx.media3.session.MediaSession$ControllerInfo;
import androidx.media3.session.MediaSessionLegacyStub$$ExternalSyntheticLambda22;

import com.google.common.base.Splitter$1;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableList$Itr;
import com.google.common.collect.RegularImmutableList;
import com.google.common.util.concurrent.ImmediateFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.ResultKt;
import kotlin.coroutines.CoroutineContext$Element;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CancelledContinuation;
import kotlinx.coroutines.CompletedContinuation;
import kotlinx.coroutines.Empty;
import kotlinx.coroutines.EventLoopImplBase;
import kotlinx.coroutines.Incomplete;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.JobSupport$Finishing;
import kotlinx.coroutines.NotCompleted;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlowSlot;
import kotlinx.coroutines.internal.AtomicKt;
import kotlinx.coroutines.internal.ConcurrentLinkedListNode;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.LockFreeTaskQueue;
import kotlinx.coroutines.internal.LockFreeTaskQueueCore;
import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.scheduling.Task;

import org.miriren.gramophone.logic.GramophonePlaybackService;

public abstract class Extractor$_CC {
    /**
     * Always yields the shared empty immutable list, so callers get a non-null, unmodifiable
     * result when there is nothing to report.
     */
    public static RegularImmutableList $default$getSniffFailureDetails() {
        ImmutableList$Itr immutableList$Itr = ImmutableList.EMPTY_ITR;
        return RegularImmutableList.EMPTY;
    }

    /**
     * An already-completed future holding an error result with code -6 and no value; onGetItem,
     * onGetLibraryRoot and onSearch have identical bodies, so changing one leaves the others as
     * they are.
     */
    public static ImmediateFuture $default$onGetChildren() {
        return ResultKt.immediateFuture(LibraryResult.ofError(-6, null));
    }

    /**
     * Also the starting future of $default$onSubscribe below, so its result is what that transform
     * receives.
     */
    public static ImmediateFuture $default$onGetItem() {
        return ResultKt.immediateFuture(LibraryResult.ofError(-6, null));
    }

    public static ImmediateFuture $default$onGetLibraryRoot() {
        return ResultKt.immediateFuture(LibraryResult.ofError(-6, null));
    }

    public static ImmediateFuture $default$onSearch() {
        return ResultKt.immediateFuture(LibraryResult.ofError(-6, null));
    }

    /**
     * The cast throws ClassCastException unless the callback is a GramophonePlaybackService, and
     * getClass on a null callback throws NullPointerException, so this fails before any future is
     * built.
     */
    public static SettableFuture $default$onSubscribe(MediaLibraryService$MediaLibrarySession$Callback mediaLibraryService$MediaLibrarySession$Callback, MediaLibraryService$MediaLibrarySession mediaLibraryService$MediaLibrarySession, MediaSession$ControllerInfo mediaSession$ControllerInfo, String str, MediaLibraryService$LibraryParams mediaLibraryService$LibraryParams) {
        ((GramophonePlaybackService) mediaLibraryService$MediaLibrarySession$Callback).getClass();
        // Starts from the completed error future of $default$onGetItem and chains a lambda that
        // captures the controller, session, parent id string and params; the returned future
        // follows the future that lambda produces.
        return Util.transformFutureAsync($default$onGetItem(), new MediaSessionLegacyStub$$ExternalSyntheticLambda22(mediaSession$ControllerInfo, mediaLibraryService$MediaLibrarySession, str, mediaLibraryService$LibraryParams));
    }

    public static ImmediateFuture $default$onUnsubscribe() {
        // Result code 0, stamped with the current elapsedRealtime in milliseconds since boot, with
        // no value or params; the final argument is passed as 1.
        return ResultKt.immediateFuture(new LibraryResult(0, SystemClock.elapsedRealtime(), null, null, 1));
    }

    // Same values as Boolean.hashCode.
    public static int hashBoolean(boolean z) {
        return z ? 1231 : 1237;
    }

    /**
     * Moves a slot's state from obj to NONE. Like every compare-and-set helper below, it retries
     * only while the field still reads as the expected value, so false means a different value was
     * seen.
     */
    public static boolean compareAndSetStateToNone(StateFlowSlot stateFlowSlot, Object obj) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = StateFlowSlot._state$volatile$FU;
        Splitter$1 none = StateFlowKt.NONE;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(stateFlowSlot, obj, none)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(stateFlowSlot) == obj);
        return false;
    }

    /**
     * Codes 1 to 4 map to names; any other code, 0 and negatives included, reaches throw null,
     * which raises NullPointerException instead of returning.
     */
    public static String name(int i) {
        switch (i) {
            case 1:
                return "FIXED";
            case 2:
                return "WRAP_CONTENT";
            case 3:
                return "MATCH_CONSTRAINT";
            case 4:
                return "MATCH_PARENT";
            default:
                throw null;
        }
    }

    /**
     * Codes 1 to 8 map to names; any other code returns the text "null", not a null reference, so
     * the result is never null.
     */
    public static String stringValueOf(int i) {
        switch (i) {
            case 1:
                return "UNKNOWN";
            case 2:
                return "HORIZONTAL_DIMENSION";
            case 3:
                return "VERTICAL_DIMENSION";
            case 4:
                return "LEFT";
            case 5:
                return "RIGHT";
            case 6:
                return "TOP";
            case 7:
                return "BOTTOM";
            case 8:
                return "BASELINE";
            default:
                return "null";
        }
    }

    /**
     * The interface token must be consumed before the binder because Parcel reads in sequence;
     * enforceInterface throws SecurityException when the token differs from str, so no binder is
     * read in that case.
     */
    public static IMediaController readMediaController(Parcel parcel, String str) {
        parcel.enforceInterface(str);
        return MediaControllerStub.asInterface(parcel.readStrongBinder());
    }

    /**
     * Returns only for null; any non-null Parcelable throws ClassCastException.
     */
    public static void checkNullParcelable(Parcelable parcelable) {
        if (parcelable != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Throws on every call; the argument, null or not, is ignored.
     */
    public static void throwClassCastException(Object obj) {
        throw new ClassCastException();
    }

    /**
     * Swaps the job state from the given Empty to the Incomplete. Being void, it returns the same
     * way whether the swap happened or another thread changed the state first, so a caller that
     * needs to know must re-read the state.
     */
    public static void compareAndSetEmptyToIncomplete(Object obj, Empty empty, Incomplete incomplete) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = JobSupport._state$volatile$FU;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(obj, empty, incomplete)) {
                return;
            }
        } while (atomicReferenceFieldUpdater.get(obj) == empty);
    }

    /**
     * Replaces the queue's current core only while cur still holds the old core; losing the race
     * to another thread is silent.
     */
    public static void compareAndSetCur(Object obj, LockFreeTaskQueueCore lockFreeTaskQueueCore, LockFreeTaskQueueCore lockFreeTaskQueueCore2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = LockFreeTaskQueue._cur$volatile$FU;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(obj, lockFreeTaskQueueCore, lockFreeTaskQueueCore2)) {
                return;
            }
        } while (atomicReferenceFieldUpdater.get(obj) == lockFreeTaskQueueCore);
    }

    /**
     * Keeps the first exception only: once the reference is non-null, later calls leave it alone,
     * so with exceptions A then B it keeps A.
     */
    public static void setExceptionIfNull(AtomicReference atomicReference, RuntimeException runtimeException) {
        do {
            if (atomicReference.compareAndSet(null, runtimeException)) {
                return;
            }
        } while (atomicReference.get() == null);
    }

    /**
     * Returns only for null; any non-null element throws ClassCastException.
     */
    public static void checkNullElement(CoroutineContext$Element coroutineContext$Element) {
        if (coroutineContext$Element != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Closes an event loop's queue by swapping null for CLOSED_EMPTY; returns false when a queue
     * is already present, leaving it untouched.
     */
    public static boolean closeQueueIfEmpty(Object obj) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = EventLoopImplBase._queue$volatile$FU;
        Splitter$1 symbol = JobKt.CLOSED_EMPTY;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(obj, null, symbol)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(obj) == null);
        return false;
    }

    /**
     * Links a successor core only when none is set; if another thread linked one first, that link
     * stays and this core is dropped without notice.
     */
    public static void setNextIfNull(Object obj, LockFreeTaskQueueCore lockFreeTaskQueueCore) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = LockFreeTaskQueueCore._next$volatile$FU;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(obj, null, lockFreeTaskQueueCore)) {
                return;
            }
        } while (atomicReferenceFieldUpdater.get(obj) == null);
    }

    /**
     * Moves the slot from the caller's expected state to PENDING; with compareAndSetStateToNone
     * and compareAndSetNoneTo, this moves the same slot field among NONE, PENDING and
     * caller-supplied values.
     */
    public static boolean setPendingIfEquals(StateFlowSlot stateFlowSlot, Object obj) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = StateFlowSlot._state$volatile$FU;
        Splitter$1 pending = StateFlowKt.PENDING;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(stateFlowSlot, obj, pending)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(stateFlowSlot) == obj);
        return false;
    }

    /**
     * Clears the reusable continuation field only while it still holds obj2, so a value installed
     * by another thread is not wiped.
     */
    public static boolean clearReusableIfEquals(Object obj, Object obj2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = DispatchedContinuation._reusableCancellableContinuation$volatile$FU;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(obj, obj2, null)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(obj) == obj2);
        return false;
    }

    /**
     * Installs the completed state only while the state still equals the observed obj2; false
     * means the state moved on and nothing was written.
     */
    public static boolean compareAndSetStateCompleted(Object obj, Object obj2, CompletedContinuation completedContinuation) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = CancellableContinuationImpl._state$volatile$FU;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(obj, obj2, completedContinuation)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(obj) == obj2);
        return false;
    }

    /**
     * Swaps the event-loop queue from the observed value obj2 to the given core; returns false
     * once the queue holds anything else.
     */
    public static boolean compareAndSetQueue(Object obj, Object obj2, LockFreeTaskQueueCore lockFreeTaskQueueCore) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = EventLoopImplBase._queue$volatile$FU;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(obj, obj2, lockFreeTaskQueueCore)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(obj) == obj2);
        return false;
    }

    /**
     * Stores a continuation in a slot whose state is NONE; returns false as soon as the slot is
     * seen in any other state.
     */
    public static boolean compareAndSetNoneTo(StateFlowSlot stateFlowSlot, CancellableContinuationImpl cancellableContinuationImpl) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = StateFlowSlot._state$volatile$FU;
        Splitter$1 none = StateFlowKt.NONE;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(stateFlowSlot, none, cancellableContinuationImpl)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(stateFlowSlot) == none);
        return false;
    }

    /**
     * Replaces the REUSABLE_CLAIMED marker with the cancellation cause; if the field holds
     * anything else, nothing is stored and false returns.
     */
    public static boolean compareAndSetReusableClaimed(Object obj, CancellationException cancellationException) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = DispatchedContinuation._reusableCancellableContinuation$volatile$FU;
        Splitter$1 symbol = AtomicKt.REUSABLE_CLAIMED;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(obj, symbol, cancellationException)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(obj) == symbol);
        return false;
    }

    /**
     * Replaces one CompletedContinuation with another, matched by reference against the exact
     * instance the caller read.
     */
    public static boolean compareAndSetStateContinuation(Object obj, CompletedContinuation completedContinuation, CompletedContinuation completedContinuation2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = CancellableContinuationImpl._state$volatile$FU;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(obj, completedContinuation, completedContinuation2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(obj) == completedContinuation);
        return false;
    }

    /**
     * Updates a node's prev pointer from the expected obj to the new node, comparing by reference.
     */
    public static boolean compareAndSetPrev(ConcurrentLinkedListNode concurrentLinkedListNode, Object obj, ConcurrentLinkedListNode concurrentLinkedListNode2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = ConcurrentLinkedListNode._prev$volatile$FU;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(concurrentLinkedListNode, obj, concurrentLinkedListNode2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(concurrentLinkedListNode) == obj);
        return false;
    }

    /**
     * Promotes the job state from the observed Incomplete to Finishing; false means another thread
     * changed the state first.
     */
    public static boolean compareAndSetStateFinishing(Object obj, Incomplete incomplete, JobSupport$Finishing jobSupport$Finishing) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = JobSupport._state$volatile$FU;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(obj, incomplete, jobSupport$Finishing)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(obj) == incomplete);
        return false;
    }

    /**
     * Moves the continuation from a not-completed state to cancelled, only while the state still
     * equals the given NotCompleted.
     */
    public static boolean compareAndSetStateCancelled(Object obj, NotCompleted notCompleted, CancelledContinuation cancelledContinuation) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = CancellableContinuationImpl._state$volatile$FU;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(obj, notCompleted, cancelledContinuation)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(obj) == notCompleted);
        return false;
    }

    /**
     * Appends segment2 after segment only if segment has no next yet; false means another segment
     * was linked first.
     */
    public static boolean compareAndSetNextFromNull(Segment segment, Segment segment2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = ConcurrentLinkedListNode._next$volatile$FU;
        do {
            if (atomicReferenceFieldUpdater.compareAndSet(segment, null, segment2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(segment) == null);
        return false;
    }

    /**
     * Empties slot i only while it still holds this exact task by reference, so a slot refilled
     * with another task is left alone; i outside the array throws IndexOutOfBoundsException.
     */
    public static boolean compareAndSetSlotNull(AtomicReferenceArray atomicReferenceArray, int i, Task task) {
        do {
            if (atomicReferenceArray.compareAndSet(i, task, null)) {
                return true;
            }
        } while (atomicReferenceArray.get(i) == task);
        return false;
    }
}
