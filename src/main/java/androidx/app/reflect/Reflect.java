/*
 * Looks up fields, methods and constructors by name and argument types through reflection, then
 * uses them to read values, invoke methods and create instances. Member arrays are kept per class
 * in three static caches, filled on first request by loaders that call getDeclaredFields,
 * getDeclaredMethods (or getMethods for interfaces) and getDeclaredConstructors. The find methods
 * return the first cached member that a predicate accepts, make it accessible, and return null
 * when nothing matches. The OrThrow methods turn that null into an IllegalStateException whose
 * message lists the query. The invoke and newInstance paths infer parameter types from the
 * argument values through TypeMatcher, resolve the member, and replace TypeHolder arguments with
 * null before the reflective call.
 */
package androidx.app.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public final class Reflect {
    /**
     * Each cache is keyed by the Class whose members it holds and is filled through getOrLoad with
     * a loader lambda for that class.
     */
    private static final Cache<Class<?>, Field[]> fieldCache = new Cache<>();
    private static final Cache<Class<?>, Method[]> methodCache = new Cache<>();
    private static final Cache<Class<?>, Constructor<?>[]> constructorCache = new Cache<>();

    /**
     * For an interface the array comes from getMethods, so it includes public methods inherited
     * from superinterfaces. For any other class it holds only the methods declared by that exact
     * class, and superclass methods are reached through findMethodInHierarchy.
     */
    public static final Method[] getCachedMethods(Class<?> cls) {
        Strings.text(new byte[]{}, new byte[]{});
        return methodCache.getOrLoad(cls, () -> loadMethods(cls));
    }

    public static final Field findField(Class<?> cls, String name, Class<?> fieldType, boolean traverseSuperTypes) {
        Strings.text(new byte[]{}, new byte[]{});
        // At least one criterion is required, because with both null the first field scanned would
        // pass both checks below.
        if (name == null && fieldType == null) {
            throw new IllegalStateException(Strings.text(new byte[]{}, new byte[]{}));
        }
        Class<?> current = cls;
        do {
            for (Field field : getCachedFields(current)) {
                // A null name or a null fieldType drops that criterion, so a field is taken when
                // it passes whatever checks remain. For example, name null with fieldType
                // int.class returns the first field whose type TypeMatcher.isAssignableParam
                // accepts against int.
                boolean nameMismatch = name != null && !Comparisons.areEqual(name, field.getName());
                boolean typeMatches = true;
                if (fieldType != null) {
                    Class<?> type = field.getType();
                    Strings.text(new byte[]{}, new byte[]{});
                    typeMatches = TypeMatcher.isAssignableParam(fieldType, type, true);
                }
                if (!nameMismatch && typeMatches) {
                    // Making the field accessible lets private and protected fields be read by
                    // getFieldValue.
                    field.setAccessible(true);
                    return field;
                }
            }
            // The step to the superclass happens before the loop test. With traverseSuperTypes
            // false, only cls is scanned. With true, the walk climbs until getSuperclass returns
            // null above Object.
            current = current.getSuperclass();
            if (current == null) {
                return null;
            }
        } while (traverseSuperTypes && cls.getSuperclass() != null);
        return null;
    }

    public static final Object getField(Object obj, String name, boolean traverseSuperTypes) {
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        return getFieldValue(obj, name, null, traverseSuperTypes);
    }

    /**
     * obj may be an instance or a Class. A Class value makes the lookup run on that class itself,
     * so methods declared by java.lang.Class cannot be reached this way. Every throwable is
     * rethrown unchanged and undeclared, including an IllegalStateException from a failed lookup
     * and an InvocationTargetException wrapping the callee's own exception.
     */
    public static final Object invokeMethod(Object obj, String name, Object[] args, boolean traverseSuperTypes) {
        try {
            Strings.text(new byte[]{}, new byte[]{});
            Strings.text(new byte[]{}, new byte[]{});
            Strings.text(new byte[]{}, new byte[]{});
            // Parameter types are inferred from the argument values. The flag reports whether any
            // argument is a TypeHolder, which is then replaced by null before the call.
            MatchResult<Class<?>[], Boolean> argTypes = TypeMatcher.argTypes(Arrays.copyOf(args, args.length));
            Class<?>[] types = argTypes.types();
            boolean hasTypeHolders = argTypes.flag();
            Method method = getMethodOrThrow(obj instanceof Class ? (Class) obj : obj.getClass(), name, Arrays.copyOf(types, types.length), traverseSuperTypes);
            if (hasTypeHolders) {
                args = mapArguments(Arrays.copyOf(args, args.length));
            }
            // Static methods get a null receiver, so calling a static method through either an
            // instance or its Class gives the same result.
            return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : obj, Arrays.copyOf(args, args.length));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Uses the same TypeMatcher.matches rule, with the same true flag, that matchesMethod applies
     * to method parameters.
     */
    private static final boolean matchesConstructor(Class<?>[] argTypes, Constructor<?> constructor) {
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        Class[] parameterTypes = constructor.getParameterTypes();
        Strings.text(new byte[]{}, new byte[]{});
        return TypeMatcher.matches(argTypes, parameterTypes, true);
    }

    private static final boolean matchesMethod(String name, Class<?>[] argTypes, Method method) {
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        // The name must match exactly before parameter types are compared. Overloads sharing a
        // name are told apart only by TypeMatcher.matches, and the first one in the cached sorted
        // order wins.
        if (Comparisons.areEqual(name, method.getName())) {
            Class[] parameterTypes = method.getParameterTypes();
            Strings.text(new byte[]{}, new byte[]{});
            return TypeMatcher.matches(argTypes, parameterTypes, true);
        }
        return false;
    }

    public static final Method findMethod(Class<?> cls, String name, Class<?>[] argTypes, boolean traverseSuperTypes) {
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        return findMethodInHierarchy(cls, traverseSuperTypes, method -> matchesMethod(name, argTypes, method));
    }

    public static final Constructor<?> findConstructor(Class<?> cls, Predicate<? super Constructor<?>, Boolean> predicate) {
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        Constructor<?> constructor = null;
        // Only constructors declared by cls itself are searched; superclass constructors never
        // take part.
        for (Constructor<?> candidate : getCachedConstructors(cls)) {
            if (predicate.test(candidate)) {
                constructor = candidate;
                break;
            }
        }
        if (constructor == null) {
            return null;
        }
        constructor.setAccessible(true);
        return constructor;
    }

    public static final Constructor<?> getConstructor(Class<?> cls, Class<?>... argTypes) {
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        Constructor<?> constructor = findConstructorByTypes(cls, Arrays.copyOf(argTypes, argTypes.length));
        // The message names the class, then adds one line per argument giving its index and type
        // name, with fallback text for a null type. A zero-argument request gets separate text
        // instead.
        if (constructor == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(Strings.text(new byte[]{}, new byte[]{}));
            sb.append(new StringBuilder().append(cls.getName()).append("\n").toString());
            sb.append(Strings.text(new byte[]{}, new byte[]{}));
            if (!(argTypes.length == 0)) {
                int length = argTypes.length;
                int i = 0;
                while (i < length) {
                    Class<?> argType = argTypes[i];
                    sb.append(new StringBuilder().append(Strings.text(new byte[]{}, new byte[]{})).append(i).append(Strings.text(new byte[]{}, new byte[]{})).append(argType != null ? argType.getName() : Strings.text(new byte[]{}, new byte[]{})).toString());
                    i++;
                }
            } else {
                sb.append(Strings.text(new byte[]{}, new byte[]{}));
            }
            String message = sb.toString();
            Strings.text(new byte[]{}, new byte[]{});
            throw new IllegalStateException(message);
        }
        return constructor;
    }

    public static Object invokeNonNullWithDefaults(Object obj, String name, Object[] args, boolean traverseSuperTypes, int mask, Object marker) {
        // Bit value 4 in mask forces supertype traversal; when it is clear, the caller's
        // traverseSuperTypes stands. marker is not read.
        if ((mask & 4) != 0) {
            traverseSuperTypes = true;
        }
        return invokeNonNull(obj, name, args, traverseSuperTypes);
    }

    private static final Object nullIfTypeHolder(Object obj) {
        return obj instanceof TypeHolder ? null : obj;
    }

    public static final Method findMethodInHierarchy(Class<?> cls, boolean traverseSuperTypes, Predicate<? super Method, Boolean> predicate) {
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        // Scans the cached methods of cls, then, while traverseSuperTypes is true, those of each
        // superclass in turn. For an interface getSuperclass is null, so only its getMethods array
        // is searched.
        while (true) {
            Method method = null;
            for (Method candidate : getCachedMethods(cls)) {
                if (predicate.test(candidate)) {
                    method = candidate;
                    break;
                }
            }
            if (method != null) {
                method.setAccessible(true);
                return method;
            } else if (!traverseSuperTypes) {
                return null;
            } else {
                Class<?> superclass = cls.getSuperclass();
                if (superclass == null) {
                    return null;
                }
                cls = superclass;
            }
        }
    }

    public static final <T> T invokeNonNull(Object obj, String name, Object[] args, boolean traverseSuperTypes) {
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        // A null result is rejected below, so a void method, which yields null from invoke, always
        // ends in IllegalStateException here.
        Object result = invokeMethod(obj, name, Arrays.copyOf(args, args.length), traverseSuperTypes);
        if (result != null) {
            // The cast to T is unchecked, so a wrong T surfaces only where the caller uses the
            // value.
            return (T) result;
        }
        throw new IllegalStateException(Strings.text(new byte[]{}, new byte[]{}));
    }

    private static final Object[] mapArguments(Object... args) {
        // Fills a new array instead of editing args, so the caller's array keeps its TypeHolder
        // entries.
        Object[] mapped = new Object[args.length];
        int length = args.length;
        int i = 0;
        while (i < length) {
            Object obj = args[i];
            mapped[i] = obj != null ? nullIfTypeHolder(obj) : null;
            i++;
        }
        return mapped;
    }

    private static final Field[] loadDeclaredFields(Class cls) {
        Strings.text(new byte[]{}, new byte[]{});
        Field[] declaredFields = cls.getDeclaredFields();
        Strings.text(new byte[]{}, new byte[]{});
        return declaredFields;
    }

    public static final Field getFieldOrThrow(Class<?> cls, String name, Class<?> fieldType, boolean traverseSuperTypes) {
        Strings.text(new byte[]{}, new byte[]{});
        Field field = findField(cls, name, fieldType, traverseSuperTypes);
        if (field != null) {
            return field;
        }
        // The message mentions the name and the type only when each was given, then ends with the
        // class name.
        StringBuilder sb = new StringBuilder();
        sb.append(Strings.text(new byte[]{}, new byte[]{}));
        if (name != null) {
            sb.append(new StringBuilder().append(Strings.text(new byte[]{}, new byte[]{})).append(name).append(Strings.text(new byte[]{}, new byte[]{})).toString());
        }
        if (fieldType != null) {
            sb.append(new StringBuilder().append(Strings.text(new byte[]{}, new byte[]{})).append(fieldType).append(Strings.text(new byte[]{}, new byte[]{})).toString());
        }
        String message = sb.append(Strings.text(new byte[]{}, new byte[]{}) + cls.getName()).toString();
        Strings.text(new byte[]{}, new byte[]{});
        throw new IllegalStateException(message);
    }

    private static final Method[] loadMethods(Class cls) {
        Strings.text(new byte[]{}, new byte[]{});
        // Sorting fixes the order in which predicates see methods, since getDeclaredMethods
        // promises no order and the first match is the one returned.
        Method[] declaredMethods = cls.isInterface() ? cls.getMethods() : cls.getDeclaredMethods();
        Comparisons.sortMembers(declaredMethods);
        return declaredMethods;
    }

    public static final Method getMethodOrThrow(Class<?> cls, String name, Class<?>[] argTypes, boolean traverseSuperTypes) {
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        Method method = findMethod(cls, name, Arrays.copyOf(argTypes, argTypes.length), traverseSuperTypes);
        if (method != null) {
            return method;
        }
        StringBuilder sb = new StringBuilder();
        // The message records the class, the traversal flag, the method name and each argument
        // type by index, so a failed overload match can be compared against the requested types.
        sb.append(new StringBuilder().append(Strings.text(new byte[]{}, new byte[]{})).append(cls.getName()).append(Strings.text(new byte[]{}, new byte[]{})).append(traverseSuperTypes).append("\n").toString());
        sb.append(new StringBuilder().append(Strings.text(new byte[]{}, new byte[]{})).append(name).append(Strings.text(new byte[]{}, new byte[]{})).toString());
        sb.append(Strings.text(new byte[]{}, new byte[]{}));
        if (!(argTypes.length == 0)) {
            int length = argTypes.length;
            int i = 0;
            while (i < length) {
                Class<?> argType = argTypes[i];
                sb.append(new StringBuilder().append(Strings.text(new byte[]{}, new byte[]{})).append(i).append(Strings.text(new byte[]{}, new byte[]{})).append(argType != null ? argType.getName() : Strings.text(new byte[]{}, new byte[]{})).toString());
                i++;
            }
        } else {
            sb.append(Strings.text(new byte[]{}, new byte[]{}));
        }
        String message = sb.toString();
        Strings.text(new byte[]{}, new byte[]{});
        throw new IllegalStateException(message);
    }

    public static Object invokeMethodWithDefaults(Object obj, String name, Object[] args, boolean traverseSuperTypes, int mask, Object marker) {
        // Bit value 4 in mask forces supertype traversal; otherwise the given flag is used.
        if ((mask & 4) != 0) {
            traverseSuperTypes = true;
        }
        return invokeMethod(obj, name, args, traverseSuperTypes);
    }

    public static Object getFieldWithDefaults(Object obj, String name, boolean traverseSuperTypes, int mask, Object marker) {
        // Here the bit value 2 forces traversal, because the field variant has one fewer parameter
        // before mask.
        if ((mask & 2) != 0) {
            traverseSuperTypes = true;
        }
        return getField(obj, name, traverseSuperTypes);
    }

    public static final Constructor<?>[] getCachedConstructors(Class<?> cls) {
        Strings.text(new byte[]{}, new byte[]{});
        return constructorCache.getOrLoad(cls, () -> loadConstructors(cls));
    }

    public static final Constructor<?> findConstructorByTypes(Class<?> cls, Class<?>... argTypes) {
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        return findConstructor(cls, constructor -> matchesConstructor(argTypes, constructor));
    }

    /**
     * Constructor lookup failure surfaces as IllegalStateException from getConstructor. An
     * abstract class or a throwing constructor ends in the declared InstantiationException or
     * InvocationTargetException from Constructor.newInstance.
     */
    public static final <T> T newInstance(Class<T> cls, Object... args) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        Strings.text(new byte[]{}, new byte[]{});
        Strings.text(new byte[]{}, new byte[]{});
        MatchResult<Class<?>[], Boolean> argTypes = TypeMatcher.argTypes(Arrays.copyOf(args, args.length));
        Class<?>[] types = argTypes.types();
        boolean hasTypeHolders = argTypes.flag();
        Constructor<?> constructor = getConstructor(cls, Arrays.copyOf(types, types.length));
        if (hasTypeHolders) {
            args = mapArguments(Arrays.copyOf(args, args.length));
        }
        return (T) constructor.newInstance(Arrays.copyOf(args, args.length));
    }

    public static final Object getFieldValue(Object obj, String name, Class<?> fieldType, boolean traverseSuperTypes) {
        try {
            Strings.text(new byte[]{}, new byte[]{});
            // A Class passed as obj selects its static fields; for an instance, inherited fields
            // are found only when traverseSuperTypes is true.
            Class owner = obj instanceof Class ? (Class) obj : obj.getClass();
            Field field = getFieldOrThrow(owner, name, fieldType, traverseSuperTypes);
            // Static fields are read with a null receiver, and any failure is rethrown unchanged.
            return field.get(Modifier.isStatic(field.getModifiers()) ? null : obj);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static final Constructor[] loadConstructors(Class cls) {
        Strings.text(new byte[]{}, new byte[]{});
        Constructor[] declaredConstructors = cls.getDeclaredConstructors();
        Strings.text(new byte[]{}, new byte[]{});
        return declaredConstructors;
    }

    public static final Field[] getCachedFields(Class<?> cls) {
        Strings.text(new byte[]{}, new byte[]{});
        return fieldCache.getOrLoad(cls, () -> loadDeclaredFields(cls));
    }

    // Throws any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
