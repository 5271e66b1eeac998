package reflect;

import java.lang.reflect.Field;

// Makes objects of a class without running any of its constructors.
public final class InstanceAllocator {
    public static final InstanceAllocator instance = new InstanceAllocator();

    public Object allocate(Class<?> cls) throws Exception {
        // The allocator is reached by reflection, since it is not part of the public API.
        Class<?> unsafe = Class.forName("sun.misc.Unsafe");
        Field f = unsafe.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return unsafe.getMethod("allocateInstance", Class.class).invoke(f.get(null), cls);
    }
}
