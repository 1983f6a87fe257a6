/*
 * Lambda form of RestrictedContinuation with the same completion check. It reports a fixed arity
 * of 2 through b() and uses m_2.a(this) for toString() when l is null.
 */
package coroutine;

import h7.e_2;
import h7.m_2;

public abstract class RestrictedLambda extends RestrictedContinuation implements e_2 {
    public final int arity;

    public RestrictedLambda(z6.e_2 completion) {
        super(completion);
        this.arity = 2;
    }

    @Override
    public final String toString() {
        return this.l == null ? m_2.a(this) : super.toString();
    }

    @Override
    public final int b() {
        return this.arity;
    }
}
