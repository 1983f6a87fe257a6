/*
 * Static f3_2 slots: a fixed empty value built from three nulls, and a mutable currentState.
 */
package coroutine;

import n.f3_2;

public abstract class SharedState {

    public static final f3_2 empty = new f3_2(null, null, null);

    public static f3_2 currentState;
}
