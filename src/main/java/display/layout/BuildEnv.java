/*
 * Fixes the build environment as a constant and derives from it the develop flags, the app path
 * and one numeric version code.
 */
package display.layout;

public class BuildEnv {

    public enum Environment {
        GLOBAL_DEVELOP,
        GLOBAL_PRODUCTION
    }

    public static String appPaths[] =
    {
        "/CrystalExpressGlobal",
        "/CrystalExpressGlobal",
    };

    public static final Environment environment = Environment.GLOBAL_PRODUCTION;

    public static final boolean developEnvironment =
            (BuildEnv.environment == Environment.GLOBAL_DEVELOP);

    public static final boolean developMode =
            developEnvironment;

    public static final String appPath
            = appPaths[environment.ordinal()];

    public static final int versionParts[] = {3, 45, 1, 0};

    /**
     * Packs the four parts into one integer: {3, 45, 1, 0} gives 30000000 + 450000 + 100 + 0 =
     * 30450100.
     */
    public static final int versionCode = versionParts[0] * 10000000
            + versionParts[1] * 10000
            + versionParts[2] * 100
            + versionParts[3];
}
