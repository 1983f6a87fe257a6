/*
 * Lambda form of ContextualContinuation that takes its context from the completion's g(), or null
 * when there is no completion, and reports a fixed arity of 2 through b().
 */
package coroutine;

import h7.e_2;
import h7.m_2;

public abstract class ContinuationLambda extends ContextualContinuation implements e_2 {
    public final int arity;

    public ContinuationLambda(final z6.e_2 completion) {
        super(completion, completion != null ? completion.g() : null);
        this.arity = 2;
    }

    @Override
    public final String toString() {
        return (this.l == null) ? m_2.a(this) : super.toString();
    }

    @Override
    public final int b() {
        return this.arity;
    }
}
