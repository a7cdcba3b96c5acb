package androidx.app.reflect;

public final class TypeMatcher {
    public static final TypeMatcher INSTANCE = new TypeMatcher();

    public static final boolean isPrimitiveOrWrapper(Class<?> type) {
        Checks.check(new byte[]{}, new byte[]{});
        return type.isPrimitive() || PrimitiveBoxing.INSTANCE.wrappers().containsKey(type);
    }

    /**
     * Collects the runtime classes of the given arguments. A {@link TypeHolder} argument supplies its
     * declared type instead; the returned flag tells whether any such holder was present.
     */
    public static final MatchResult<Class<?>[], Boolean> argTypes(Object... args) {
        Checks.check(new byte[]{}, new byte[]{});
        int length = args.length;
        Class<?>[] types = new Class[length];
        boolean isArgsOptional = false;
        for (int i = 0; i < length; i++) {
            Object obj = args[i];
            Class<?> clazzArg = null;
            if (obj != null) {
                if (obj instanceof TypeHolder) {
                    clazzArg = ((TypeHolder) obj).type();
                    isArgsOptional = true;
                } else {
                    clazzArg = obj.getClass();
                }
            }
            types[i] = clazzArg;
        }
        return new MatchResult<>(types, Boolean.valueOf(isArgsOptional));
    }

    public static final boolean matches(Class<?>[] paramTypes, Class<?>[] argTypes, boolean acceptOptional) {
        Checks.check(new byte[]{}, new byte[]{});
        Checks.check(new byte[]{}, new byte[]{});
        if (paramTypes.length == 0) {
            if (argTypes.length == 0) {
                return true;
            }
        }
        if (paramTypes.length != argTypes.length) {
            return false;
        }
        int index = 0;
        int length = paramTypes.length;
        while (index < length) {
            int index2 = index + 1;
            Class paramType = paramTypes[index];
            Class argType = argTypes[index];
            // A null entry in the first array matches anything
            if (paramType != null && !isAssignableParam(paramType, argType, acceptOptional)) {
                return false;
            }
            index = index2;
        }
        return true;
    }

    public static final boolean isAssignableParam(Class<?> paramType, Class<?> argType, boolean acceptOptional) {
        Checks.check(new byte[]{}, new byte[]{});
        Checks.check(new byte[]{}, new byte[]{});
        // Optionally bring the first type to the boxed/unboxed form of the second
        if (acceptOptional && isPrimitiveOrWrapper(paramType) && isPrimitiveOrWrapper(argType)) {
            if (argType.isPrimitive() && !paramType.isPrimitive()) {
                paramType = PrimitiveBoxing.INSTANCE.unbox(paramType);
            }
            if (!argType.isPrimitive() && paramType.isPrimitive()) {
                paramType = PrimitiveBoxing.INSTANCE.box(paramType);
            }
        }
        if (ClassEquality.same(paramType, argType)) {
            return true;
        }
        if (paramType.isPrimitive()) {
            if (!argType.isPrimitive()) {
                return false;
            }
            // Primitive widening rules
            if (!ClassEquality.same(paramType, Byte.TYPE) && !ClassEquality.same(paramType, Character.TYPE)) {
                if (ClassEquality.same(paramType, Short.TYPE)) {
                    if (ClassEquality.same(argType, Integer.TYPE) || ClassEquality.same(argType, Long.TYPE) || ClassEquality.same(argType, Float.TYPE) || ClassEquality.same(argType, Double.TYPE)) {
                        return true;
                    }
                    return false;
                } else if (ClassEquality.same(paramType, Integer.TYPE)) {
                    if (ClassEquality.same(argType, Long.TYPE) || ClassEquality.same(argType, Float.TYPE) || ClassEquality.same(argType, Double.TYPE)) {
                        return true;
                    }
                    return false;
                } else if (ClassEquality.same(paramType, Long.TYPE)) {
                    if (ClassEquality.same(argType, Float.TYPE) || ClassEquality.same(argType, Double.TYPE)) {
                        return true;
                    }
                    return false;
                } else if (ClassEquality.same(paramType, Float.TYPE)) {
                    if (ClassEquality.same(argType, Double.TYPE)) {
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
            if (ClassEquality.same(argType, Short.TYPE) || ClassEquality.same(argType, Integer.TYPE) || ClassEquality.same(argType, Long.TYPE) || ClassEquality.same(argType, Float.TYPE) || ClassEquality.same(argType, Double.TYPE)) {
                return true;
            }
            return false;
        } else if (argType.isAssignableFrom(paramType)) {
            return true;
        } else {
            return false;
        }
    }

    private TypeMatcher() {
    }
}
