/*
 * Continuation base whose g() always returns k_2.l; the constructor throws
 * IllegalArgumentException for any non-null completion whose g() is not that same object.
 */
package coroutine;

import z6.j_2;
import z6.k_2;

public abstract class RestrictedContinuation extends b7.a_2 {
    public RestrictedContinuation(z6.e_2 completion) {
        super(completion);
        if (completion != null && completion.g() != k_2.l) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    @Override
    public final j_2 g() {
        return k_2.l;
    }
}
