/*
 * Adds a suppressed exception to a cause through the addSuppressed method that ThrowableMethods
 * found by reflection, and does nothing when none was found. It also supplies a thread-local
 * platform random.
 */
package app.throwable;

import java.lang.reflect.Method;

import kotlin.random.Random;
import kotlin.random.jdk8.PlatformThreadLocalRandom;

public class SuppressedExceptionAdder {
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Method method = ThrowableMethods.addSuppressedMethod;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // Any failure of the reflective call, including InvocationTargetException, is rethrown
            // as it is rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public Random defaultPlatformRandom() {
        return new PlatformThreadLocalRandom();
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
