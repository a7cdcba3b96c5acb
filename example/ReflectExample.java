/*
 * Builds a nested Greeter through its private constructor via Reflect, reads its private field,
 * then calls its private method twice: once with a string and once with a TypeHolder that stands
 * for a null String.
 */
import androidx.app.reflect.Reflect;
import androidx.app.reflect.TypeHolder;

public class ReflectExample {
    static class Greeter {
        private final String greeting;

        private Greeter(String greeting) {
            this.greeting = greeting;
        }

        private String greet(String name) {
            // With greeting "Hello", the name "Ada" gives "Hello, Ada!" and a null name gives
            // "Hello, nobody!".
            return greeting + ", " + (name != null ? name : "nobody") + "!";
        }
    }

    public static void main(String[] args) throws Exception {
        Greeter greeter = Reflect.newInstance(Greeter.class, "Hello");
        System.out.println("greeting field: " + Reflect.getField(greeter, "greeting", false));
        System.out.println("greet(\"Ada\"): " + Reflect.invokeMethod(greeter, "greet", new Object[]{"Ada"}, false));
        // The holder reaches greet as null, so this line prints "Hello, nobody!".
        System.out.println("greet(null): " + Reflect.invokeMethod(greeter, "greet", new Object[]{new TypeHolder(String.class)}, false));
    }
}
