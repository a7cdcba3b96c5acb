/*
 * Decides whether argument values or their classes fit a list of parameter types. argTypes turns
 * values into classes, keeping null for null values and using a TypeHolder's declared type.
 * matches then compares those classes position by position through isAssignableParam. That method
 * can optionally unbox or box between primitives and wrappers, applies primitive widening, and
 * otherwise falls back to Class.isAssignableFrom. The class keeps no state.
 */
package androidx.app.reflect;

public final class TypeMatcher {
    public static final TypeMatcher INSTANCE = new TypeMatcher();

    /**
     * True for primitive classes such as int, and for any class that is a key in PrimitiveBoxing's
     * wrappers map.
     */
    public static final boolean isPrimitiveOrWrapper(Class<?> type) {
        Strings.text(new byte[]{}, new byte[]{});
        return type.isPrimitive() || PrimitiveBoxing.INSTANCE.wrappers().containsKey(type);
    }

    /**
     * Collects the runtime classes of the given arguments. A {@link TypeHolder} argument supplies its
     * declared type instead; the returned flag tells whether any such holder was present.
     */
    public static final MatchResult<Class<?>[], Boolean> argTypes(Object... args) {
        Strings.text(new byte[]{}, new byte[]{});
        int length = args.length;
        Class<?>[] types = new Class[length];
        boolean hasTypeHolder = false;
        for (int i = 0; i < length; i++) {
            Object obj = args[i];
            Class<?> clazzArg = null;
            // A null argument leaves a null entry, which matches treats as fitting any parameter;
            // for example, args ("a", null) give [String.class, null] and the flag false.
            if (obj != null) {
                if (obj instanceof TypeHolder) {
                    clazzArg = ((TypeHolder) obj).type();
                    hasTypeHolder = true;
                } else {
                    clazzArg = obj.getClass();
                }
            }
            types[i] = clazzArg;
        }
        return new MatchResult<>(types, Boolean.valueOf(hasTypeHolder));
    }

    public static final boolean matches(Class<?>[] argTypes, Class<?>[] paramTypes, boolean allowBoxing) {
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        if (argTypes.length == 0) {
            if (paramTypes.length == 0) {
                return true;
            }
        }
        // Arity must agree exactly; nothing here expands a trailing array into several parameters.
        if (argTypes.length != paramTypes.length) {
            return false;
        }
        int index = 0;
        int length = argTypes.length;
        while (index < length) {
            Class argType = argTypes[index];
            Class paramType = paramTypes[index];
            // A null entry in the first array matches anything
            if (argType != null && !isAssignableParam(argType, paramType, allowBoxing)) {
                return false;
            }
            index++;
        }
        return true;
    }

    /**
     * True when argType fits where paramType is declared, by equality, primitive widening or
     * reference assignability; with allowBoxing, Integer against long unboxes to int, which then
     * widens to long and returns true.
     */
    public static final boolean isAssignableParam(Class<?> argType, Class<?> paramType, boolean allowBoxing) {
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        // Optionally bring the first type to the boxed/unboxed form of the second
        if (allowBoxing && isPrimitiveOrWrapper(argType) && isPrimitiveOrWrapper(paramType)) {
            // A wrapper argument against a primitive parameter is compared as the primitive, so
            // Integer against int becomes int and matches by equality.
            if (paramType.isPrimitive() && !argType.isPrimitive()) {
                argType = PrimitiveBoxing.INSTANCE.unbox(argType);
            }
            // A primitive argument against a wrapper parameter is compared as the wrapper, so int
            // against Long becomes Integer, which Long is not assignable from, and the check
            // fails.
            if (!paramType.isPrimitive() && argType.isPrimitive()) {
                argType = PrimitiveBoxing.INSTANCE.box(argType);
            }
        }
        if (Comparisons.areEqual(argType, paramType)) {
            return true;
        }
        // A primitive argument never fits a reference parameter here; without allowBoxing, int
        // against Integer returns false.
        if (argType.isPrimitive()) {
            if (!paramType.isPrimitive()) {
                return false;
            }
            // Primitive widening rules
            if (!Comparisons.areEqual(argType, Byte.TYPE) && !Comparisons.areEqual(argType, Character.TYPE)) {
                if (Comparisons.areEqual(argType, Short.TYPE)) {
                    if (Comparisons.areEqual(paramType, Integer.TYPE) || Comparisons.areEqual(paramType, Long.TYPE) || Comparisons.areEqual(paramType, Float.TYPE) || Comparisons.areEqual(paramType, Double.TYPE)) {
                        return true;
                    }
                    return false;
                } else if (Comparisons.areEqual(argType, Integer.TYPE)) {
                    if (Comparisons.areEqual(paramType, Long.TYPE) || Comparisons.areEqual(paramType, Float.TYPE) || Comparisons.areEqual(paramType, Double.TYPE)) {
                        return true;
                    }
                    return false;
                } else if (Comparisons.areEqual(argType, Long.TYPE)) {
                    if (Comparisons.areEqual(paramType, Float.TYPE) || Comparisons.areEqual(paramType, Double.TYPE)) {
                        return true;
                    }
                    return false;
                } else if (Comparisons.areEqual(argType, Float.TYPE)) {
                    if (Comparisons.areEqual(paramType, Double.TYPE)) {
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
            // Here argType is byte or char: both widen to int, long, float and double, but only
            // byte widens to short, so char against short is false.
            if ((Comparisons.areEqual(paramType, Short.TYPE) && Comparisons.areEqual(argType, Byte.TYPE)) || Comparisons.areEqual(paramType, Integer.TYPE) || Comparisons.areEqual(paramType, Long.TYPE) || Comparisons.areEqual(paramType, Float.TYPE) || Comparisons.areEqual(paramType, Double.TYPE)) {
                return true;
            }
            return false;
        } else if (paramType.isAssignableFrom(argType)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The constructor is private, so INSTANCE is the only instance, though every method is static.
     */
    private TypeMatcher() {
    }
}
