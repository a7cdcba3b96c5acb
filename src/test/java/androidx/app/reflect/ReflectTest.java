/*
 * Exercises Reflect, TypeMatcher and Result with JUnit 4 against nested fixtures, where Sample
 * extends Base so that inherited private members show what the boolean flag changes. Lookups are
 * checked by name, by type, with null entries, with boxing and with widening. Misses are expected
 * as null from most find methods and as IllegalStateException from the throwing variants. A shared
 * Sample with count 3 and label "x" backs most tests.
 */
package androidx.app.reflect;

import static org.junit.Assert.*;

import java.lang.reflect.InvocationTargetException;
import org.junit.Test;

public class ReflectTest {
    /**
     * Its private members are found only when the lookup flag is true, as the secret and twice
     * assertions expect.
     */
    static class Base {
        private String secret = "base";

        private long twice(long value) {
            return value * 2;
        }
    }

    static class Sample extends Base {
        /**
         * Static field, read through the Class object instead of an instance.
         */
        static int counter = 7;
        private int count;
        private String label;

        private Sample(int count, String label) {
            this.count = count;
            this.label = label;
        }

        private String describe(String text) {
            return text == null ? "none" : text;
        }

        private static int add(int a, int b) {
            return a + b;
        }

        String nothing() {
            return null;
        }

        /**
         * Throws, so a test can check how an exception from the target surfaces.
         */
        void fail() {
            throw new UnsupportedOperationException("boom");
        }
    }

    interface Counted {
        int size();
    }

    /**
     * Declares nothing itself; finding size through Named shows that lookup reaches
     * super-interfaces even with the flag false.
     */
    interface Named extends Counted {
    }

    private final Sample sample = new Sample(3, "x");

    @Test
    public void readsFields() {
        assertEquals(3, Reflect.getField(sample, "count", false));
        assertEquals(7, Reflect.getField(Sample.class, "counter", false));
        assertEquals("base", Reflect.getField(sample, "secret", true));
        assertEquals("base", Reflect.getFieldWithDefaults(sample, "secret", false, 2, null));
        // A null name with String.class selects label, the only String field Sample declares,
        // because Base's secret is skipped when the flag is false.
        assertEquals("x", Reflect.getFieldValue(sample, null, String.class, false));
    }

    @Test
    public void findsFieldsByNameOrType() {
        // Integer.class as the wanted type matches an int field, so boxing applies to field types
        // too.
        assertEquals(int.class, Reflect.findField(Sample.class, null, Integer.class, false).getType());
        assertEquals("label", Reflect.findField(Sample.class, "label", String.class, false).getName());
        // Name and type must both agree, and label is a String.
        assertNull(Reflect.findField(Sample.class, "label", Integer.class, false));
        assertNull(Reflect.findField(Sample.class, "secret", null, false));
        assertNull(Reflect.findField(Sample.class, "missing", null, true));
        assertThrows(IllegalStateException.class, () -> Reflect.getFieldOrThrow(Sample.class, "missing", null, true));
        // Giving neither a name nor a type is rejected even by the find variant.
        assertThrows(IllegalStateException.class, () -> Reflect.findField(Sample.class, null, null, true));
        assertThrows(IllegalStateException.class, () -> Reflect.getField(sample, null, true));
    }

    @Test
    public void findsMethodsWithBoxingWideningAndNulls() {
        // An Integer argument type still matches add(int, int).
        assertEquals("add", Reflect.findMethod(Sample.class, "add", new Class<?>[]{Integer.class, int.class}, false).getName());
        assertNotNull(Reflect.findMethod(Sample.class, "twice", new Class<?>[]{int.class}, true));
        assertNull(Reflect.findMethod(Sample.class, "twice", new Class<?>[]{int.class}, false));
        assertNotNull(Reflect.findMethod(Sample.class, "describe", new Class<?>[]{null}, false));
        // long does not narrow to int.
        assertNull(Reflect.findMethod(Sample.class, "add", new Class<?>[]{long.class, int.class}, false));
        assertNotNull(Reflect.findMethod(Named.class, "size", new Class<?>[0], false));
        assertNotNull(Reflect.findMethodInHierarchy(Sample.class, true, method -> method.getName().equals("twice")));
        assertThrows(IllegalStateException.class, () -> Reflect.getMethodOrThrow(Sample.class, "missing", new Class<?>[0], true));
    }

    @Test
    public void invokesMethods() {
        assertEquals(5, Reflect.invokeMethod(Sample.class, "add", new Object[]{2, 3}, false));
        // The int 4 widens to twice's long parameter, and the result comes back boxed as 8L.
        assertEquals(8L, Reflect.invokeMethod(sample, "twice", new Object[]{4}, true));
        assertEquals(8L, Reflect.invokeMethodWithDefaults(sample, "twice", new Object[]{4}, false, 4, null));
        assertEquals("hi", Reflect.invokeMethod(sample, "describe", new Object[]{"hi"}, false));
        // The holder arrives as null, so describe takes its null branch.
        assertEquals("none", Reflect.invokeMethod(sample, "describe", new Object[]{new TypeHolder(String.class)}, false));
        // The target's exception is wrapped, with the original kept as the cause.
        Exception thrown = assertThrows(Exception.class, () -> Reflect.invokeMethod(sample, "fail", new Object[0], false));
        assertTrue(thrown instanceof InvocationTargetException);
        assertTrue(thrown.getCause() instanceof UnsupportedOperationException);
    }

    @Test
    public void invokeNonNullRequiresAResult() {
        assertEquals("hi", Reflect.<String>invokeNonNull(sample, "describe", new Object[]{"hi"}, false));
        assertEquals(8L, Reflect.invokeNonNullWithDefaults(sample, "twice", new Object[]{4}, false, 4, null));
        // nothing returns null, which invokeNonNull turns into IllegalStateException.
        assertThrows(IllegalStateException.class, () -> Reflect.invokeNonNull(sample, "nothing", new Object[0], false));
    }

    @Test
    public void findsConstructors() {
        // Integer matches the int parameter of (int, String), but a lone String matches no
        // constructor's parameter count.
        assertNotNull(Reflect.findConstructorByTypes(Sample.class, Integer.class, String.class));
        assertNull(Reflect.findConstructorByTypes(Sample.class, String.class));
        assertNotNull(Reflect.findConstructor(Sample.class, constructor -> constructor.getParameterCount() == 2));
        // A null type entry matches the String parameter.
        assertNotNull(Reflect.getConstructor(Sample.class, int.class, null));
        IllegalStateException error = assertThrows(IllegalStateException.class, () -> Reflect.getConstructor(Sample.class));
        // Sample has no no-arg constructor, and the error message names the class.
        assertTrue(error.getMessage().contains(Sample.class.getName()));
    }

    @Test
    public void createsInstances() throws Exception {
        Sample created = Reflect.newInstance(Sample.class, 5, new TypeHolder(String.class));
        assertEquals(5, created.count);
        assertNull(created.label);
    }

    @Test
    public void cachesMemberLists() {
        // assertSame shows that each list is built once per class and the same object is returned
        // on later calls.
        assertSame(Reflect.getCachedFields(Sample.class), Reflect.getCachedFields(Sample.class));
        assertSame(Reflect.getCachedMethods(Sample.class), Reflect.getCachedMethods(Sample.class));
        assertSame(Reflect.getCachedConstructors(Sample.class), Reflect.getCachedConstructors(Sample.class));
    }

    @Test
    public void matchesArgumentTypes() {
        // Types come from runtime classes: "a" gives String, null stays null, and the holder
        // contributes int, which also sets the flag.
        MatchResult<Class<?>[], Boolean> result = TypeMatcher.argTypes("a", null, new TypeHolder(int.class));
        assertArrayEquals(new Class<?>[]{String.class, null, int.class}, result.types());
        assertTrue(result.flag());
        assertFalse(TypeMatcher.argTypes("a").flag());
        // With the flag true, Integer unboxes and widens to long, while null matches String.
        assertTrue(TypeMatcher.matches(new Class<?>[]{Integer.class, null}, new Class<?>[]{long.class, String.class}, true));
        // With the flag false, an Integer is not accepted for int.
        assertFalse(TypeMatcher.matches(new Class<?>[]{Integer.class}, new Class<?>[]{int.class}, false));
        assertFalse(TypeMatcher.matches(new Class<?>[]{int.class}, new Class<?>[0], true));
        assertTrue(TypeMatcher.isAssignableParam(String.class, Object.class, false));
        assertFalse(TypeMatcher.isAssignableParam(Object.class, String.class, false));
        // Primitive widening follows Java: byte to short and float to double pass, but double to
        // float fails.
        assertTrue(TypeMatcher.isAssignableParam(byte.class, short.class, false));
        assertTrue(TypeMatcher.isAssignableParam(float.class, double.class, false));
        assertFalse(TypeMatcher.isAssignableParam(double.class, float.class, false));
        assertTrue(TypeMatcher.isAssignableParam(int.class, Integer.class, true));
        assertTrue(TypeMatcher.isPrimitiveOrWrapper(Character.class));
        assertFalse(TypeMatcher.isPrimitiveOrWrapper(String.class));
    }

    @Test
    public void resultValues() {
        RuntimeException error = new RuntimeException("e");
        // success hands back the value itself.
        assertEquals("v", Result.success("v"));
        assertNull(Result.exceptionOrNull("v"));
        assertSame(error, Result.exceptionOrNull(new Result.Failure(error)));
        assertEquals(new Result.Failure(error), new Result.Failure(error));
        // Failures holding the same exception instance are equal, but a new exception with the
        // same message is not.
        assertNotEquals(new Result.Failure(error), new Result.Failure(new RuntimeException("e")));
    }
}
