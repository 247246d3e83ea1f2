// Stand-in for Icepick's runtime: finds the target class's generated <class>$$Icepick injector (or the nearest
// superclass's) and lets it save or restore the @State fields.
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class Icepick {

    private static final Injector.Object<Object> NO_OP = new Injector.Object<>();
    private static final Map<Class<?>, Injector.Object<Object>> INJECTORS = new HashMap<>();

    private Icepick() {
    }

    public static void saveInstanceState(Object target, Bundle state) {
        injector(target.getClass()).save(target, state);
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        injector(target.getClass()).restore(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<Object> injector(Class<?> cls) {
        Injector.Object<Object> injector = INJECTORS.get(cls);
        if (injector == null) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                injector = NO_OP;
            } else {
                try {
                    injector = (Injector.Object<Object>) Class.forName(name + "$$Icepick", true, cls.getClassLoader()).newInstance();
                } catch (ClassNotFoundException e) {
                    injector = injector(cls.getSuperclass());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + name + "$$Icepick", e);
                }
            }
            INJECTORS.put(cls, injector);
        }
        return injector;
    }
}
