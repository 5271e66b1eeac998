package reflection;

import android.support.v4.media.session.b_2;
import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.stream.Collectors;

public final class ReflectionUtils {
    public static final b_2 accessHelper = new b_2();

    // Class name and parameter types, e.g. "a.B(int, java.lang.String)".
    public static String describe(Constructor<?> constructor) {
        return constructor.getDeclaringClass().getName()
                + Arrays.stream(constructor.getParameterTypes()).map(Class::getName).collect(Collectors.joining(", ", "(", ")"));
    }
}
