/*
 * Base for continuations that carry their own j_2 context, returned by g(), and hold a
 * continuation in intercepted. h() releases that continuation. When it holds one other than this
 * object, h() waits for the s7.f_2 state to leave a marker value, calls b() on any d0_2 handle
 * stored in an o7.f_2 state, and overwrites that handle slot. In every case h() then stores a
 * marker in intercepted.
 */
package coroutine;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import o7.c1_2;
import o7.d0_2;

import z6.j_2;

public abstract class ContextualContinuation extends b7.a_2 {
    /**
     * Fixed at construction; it is null when ContinuationLambda is built with a null completion.
     */
    public final j_2 context;
    /**
     * transient keeps it out of Java serialization.
     */
    public transient z6.e_2 intercepted;

    public ContextualContinuation(z6.e_2 completion, j_2 context) {
        super(completion);
        this.context = context;
    }

    @Override
    public final void h() {
        // The release step is skipped when intercepted is null or is this object itself.
        z6.e_2 intercepted = this.intercepted;
        if (intercepted != null && intercepted != this) {
            j_2 context = this.context;
            q5.j_2.d(context);
            z6.h_2 element = context.b(z6.f_2.l);
            q5.j_2.d(element);
            z6.g_2 interceptor = (z6.g_2) element;
            s7.f_2 dispatched = (s7.f_2) intercepted;
            AtomicReferenceFieldUpdater updater;
            // Wait while the dispatched continuation is still being claimed.
            do {
                updater = s7.f_2.s;
            } while (updater.get(dispatched) == s7.a_2.c);
            // The state is read again after the loop; only an o7.f_2 value leads further.
            Object state = updater.get(dispatched);
            o7.f_2 cancellable;
            if (state instanceof o7.f_2) {
                cancellable = (o7.f_2) state;
            } else {
                cancellable = null;
            }
            if (cancellable != null) {
                AtomicReferenceFieldUpdater handleUpdater = o7.f_2.s;
                d0_2 handle = (d0_2) handleUpdater.get(cancellable);
                if (handle != null) {
                    handle.b();
                    // Once b() has been called, the handle slot holds c1_2.l instead of the
                    // handle.
                    handleUpdater.set(cancellable, c1_2.l);
                }
            }
        }
        // Set on every call, including when nothing was released, so the old continuation is never
        // kept here.
        this.intercepted = b7.b_2.l;
    }

    @Override
    public final j_2 g() {
        j_2 context = this.context;
        q5.j_2.d(context);
        return context;
    }
}
