/*
 * Stand-in for EasyPermissions' AfterPermissionGranted (pub.devrel:easypermissions, which the
 * reachable registries do not serve). Written from the app's use: marks the method to run again
 * once every permission asked with this request code is granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
