/*
 * A minimal android.os.Build on the test classpath, containing only VERSION.SDK_INT as a constant,
 * so code that reads it needs no Android runtime.
 */
package android.os;

/**
 * Seen only by the JVM's system class loader, never inside Robolectric's sandbox (which reads
 * android classes from its SDK jar). rxjava 1 looks up Build.VERSION through the system class
 * loader, where the real class cannot initialize outside the sandbox.
 */
public class Build {
    public static class VERSION {
        public static final int SDK_INT = 35;
    }
}
