// Stand-in for the device platform's build information (amazon.os.Build); it reports Android's own.
package amazon.os;

public final class Build {
    public static final String MODEL = android.os.Build.MODEL;

    public static final class VERSION {
        public static final int SDK_INT = android.os.Build.VERSION.SDK_INT;
    }
}
