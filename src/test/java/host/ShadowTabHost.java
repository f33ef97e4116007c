package host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host stand-in: Robolectric's own TabHost shadow keeps the tabs in a list of its own and adds each
 * indicator to the TabHost itself, so no indicator is in the TabWidget and a tap on one selects no
 * tab. This shadow implements nothing, so TabHost and its TabSpec run Android's own code, as on a
 * device: the indicators sit in the TabWidget and a tap switches the tab.
 */
@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class ShadowTabSpec {
    }
}
