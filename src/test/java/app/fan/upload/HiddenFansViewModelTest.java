/*
 * Hides and unhides fan ids on one HiddenFansViewModel and reads them back through new instances
 * on the same Application, which shows the set is persisted rather than held only in that object.
 */
package app.fan.upload;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The fans hidden on this device: positive ids only, kept across restarts, shown again on unhide. */
@RunWith(RobolectricTestRunner.class)
public class HiddenFansViewModelTest {

    @Test
    public void hiddenIdsArePositiveKeptAndUnhidden() {
        Application app = RuntimeEnvironment.getApplication();
        HiddenFansViewModel model = new HiddenFansViewModel(app);
        // 0 and -5 are rejected, so only 7 and 9 remain hidden.
        model.hideFan(0);
        model.hideFan(-5);
        model.hideFan(7);
        model.hideFan(9);

        Set<Long> restored = new HiddenFansViewModel(app).getHiddenFanIds();
        assertEquals(Set.of(7L, 9L), restored);

        model.unhideFan(7);
        // Unhiding an id that was never hidden changes nothing, so 9 stays hidden.
        model.unhideFan(-9);
        assertEquals(Set.of(9L), new HiddenFansViewModel(app).getHiddenFanIds());
    }
}
