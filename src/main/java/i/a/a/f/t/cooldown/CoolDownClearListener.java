/*
 * Click handler that hides the manager's current cooldown banner at once, while the send buttons
 * stay dimmed until the hide task runs.
 */
package i.a.a.f.t.cooldown;

import android.view.View;

public class CoolDownClearListener implements View.OnClickListener {
    public final CoolDownManager manager;

    public CoolDownClearListener(CoolDownManager coolDownManager) {
        this.manager = coolDownManager;
    }

    @Override
    public void onClick(View view) {
        manager.cooldownLayout.setVisibility(View.GONE);
    }
}
