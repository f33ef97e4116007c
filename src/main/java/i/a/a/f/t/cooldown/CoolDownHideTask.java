/*
 * Runs on the UI thread when a cooldown ends. It restores both send buttons to full opacity, hides
 * the banner and drops the oldest stored comment. A full message list then falls below
 * messageLimit, so the next check no longer refuses for a burst.
 */
package i.a.a.f.t.cooldown;

import android.view.View;

public class CoolDownHideTask implements Runnable {
    public final CoolDownTimerTask task;

    public CoolDownHideTask(CoolDownTimerTask timerTask) {
        this.task = timerTask;
    }

    @Override
    public void run() {
        task.firstImage.setAlpha(1f);
        task.secondImage.setAlpha(1f);
        task.manager.cooldownLayout.setVisibility(View.GONE);

        try{
            if(task.manager.messages != null){
                if(task.manager.messages.size() > 0){
                    task.manager.messages.remove(0);
                }
            }
        }catch(IndexOutOfBoundsException e){
            app.log.Logger.FOREST.logError(e, "IndexOutOfBoundsException e = ", new Object[0]);
        }
    }
}
