package reflection;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.stream.Collectors;

public final class ReflectionUtils {
    // Class name and parameter types, e.g. "a.B(int, java.lang.String)".
    public static String describe(Constructor<?> constructor) {
        return constructor.getDeclaringClass().getName()
                + Arrays.stream(constructor.getParameterTypes()).map(Class::getName).collect(Collectors.joining(", ", "(", ")"));
    }
}
