package androidx.app.reflect;

public final class TypeMatcher {
    public static final TypeMatcher INSTANCE = new TypeMatcher();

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
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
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
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        // Optionally bring the first type to the boxed/unboxed form of the second
        if (acceptOptional && isPrimitiveOrWrapper(paramType) && isPrimitiveOrWrapper(argType)) {
            if (argType.isPrimitive() && !paramType.isPrimitive()) {
                paramType = PrimitiveBoxing.INSTANCE.unbox(paramType);
            }
            if (!argType.isPrimitive() && paramType.isPrimitive()) {
                paramType = PrimitiveBoxing.INSTANCE.box(paramType);
            }
        }
        if (Comparisons.areEqual(paramType, argType)) {
            return true;
        }
        if (paramType.isPrimitive()) {
            if (!argType.isPrimitive()) {
                return false;
            }
            // Primitive widening rules
            if (!Comparisons.areEqual(paramType, Byte.TYPE) && !Comparisons.areEqual(paramType, Character.TYPE)) {
                if (Comparisons.areEqual(paramType, Short.TYPE)) {
                    if (Comparisons.areEqual(argType, Integer.TYPE) || Comparisons.areEqual(argType, Long.TYPE) || Comparisons.areEqual(argType, Float.TYPE) || Comparisons.areEqual(argType, Double.TYPE)) {
                        return true;
                    }
                    return false;
                } else if (Comparisons.areEqual(paramType, Integer.TYPE)) {
                    if (Comparisons.areEqual(argType, Long.TYPE) || Comparisons.areEqual(argType, Float.TYPE) || Comparisons.areEqual(argType, Double.TYPE)) {
                        return true;
                    }
                    return false;
                } else if (Comparisons.areEqual(paramType, Long.TYPE)) {
                    if (Comparisons.areEqual(argType, Float.TYPE) || Comparisons.areEqual(argType, Double.TYPE)) {
                        return true;
                    }
                    return false;
                } else if (Comparisons.areEqual(paramType, Float.TYPE)) {
                    if (Comparisons.areEqual(argType, Double.TYPE)) {
                        return true;
                    }
                    return false;
                } else {
                    return false;
                }
            }
            if ((Comparisons.areEqual(argType, Short.TYPE) && Comparisons.areEqual(paramType, Byte.TYPE)) || Comparisons.areEqual(argType, Integer.TYPE) || Comparisons.areEqual(argType, Long.TYPE) || Comparisons.areEqual(argType, Float.TYPE) || Comparisons.areEqual(argType, Double.TYPE)) {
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
