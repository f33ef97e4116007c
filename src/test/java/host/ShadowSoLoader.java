package host;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host stand-in: SoLoader unpacks and loads the device's native libraries, which the JVM host
 * has none of (Robolectric's application has no native library folder). Here it loads nothing.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }

    @Implementation
    protected static void init(Context context, boolean nativeExopackage) {
    }

    @Implementation
    protected static boolean loadLibrary(String shortName) {
        return true;
    }

    @Implementation
    protected static boolean loadLibrary(String shortName, int loadFlags) {
        return true;
    }
}
