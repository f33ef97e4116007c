/*
 * Keeps a reference to its owning AdManager and declares no further behaviour.
 */
package ad.manager;

import app.callback.ActionListenerB;

public class CoreBinding implements ActionListenerB {
	
	public final AdManager owner;
	
	public CoreBinding(AdManager owner) {
		super();
		
		this.owner = owner;
	}

}
