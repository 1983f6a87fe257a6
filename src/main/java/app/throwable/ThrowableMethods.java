/*
 * Finds once, when the class is initialized, the public Throwable method named addSuppressed that
 * takes exactly one Throwable. It stores that method, or null when there is none, and
 * SuppressedExceptionAdder checks for null before calling it.
 */
package app.throwable;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Method;

public abstract class ThrowableMethods {
    public static final Method addSuppressedMethod;

    static {
        Method[] methods = Throwable.class.getMethods();
        int length = methods.length;
        int suppressedIndex = 0;
        int index = 0;
        Method method = null;
        while (true) {
            if (index >= length) {
                break;
            }
            Method candidate = methods[index];
            if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                Class[] parameterTypes = candidate.getParameterTypes();
                // Accepts only the one-parameter overload whose parameter type is exactly
                // Throwable, and the scan stops at the first match.
                if ((parameterTypes.length == 1 ? parameterTypes[0] : null) != null && Intrinsics.areEqual(parameterTypes[0], Throwable.class)) {
                    method = candidate;
                    break;
                }
            }
            index++;
        }
        addSuppressedMethod = method;
        // Looks up getSuppressed as well; the result is not kept.
        int length2 = methods.length;
        while (suppressedIndex < length2 && !Intrinsics.areEqual(methods[suppressedIndex].getName(), "getSuppressed")) {
            suppressedIndex++;
        }
    }
}
