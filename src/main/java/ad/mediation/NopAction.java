/*
 * Does no work. start only reports back with a null callback name, result and session.
 * CacheCallbackAdapter then stores nothing, calls no script and still releases the call.
 */
package ad.mediation;

import util.text.StringUtil;
import display.layout.ServerUrls;
import app.advertising.DebugLog;

public class NopAction extends BaseAction{

    public NopAction(ActionParams params) {
        super(params);
    }

    @Override
    public void start() {

        if(ServerUrls.developMode)
            DebugLog.debug(StringUtil.concat(StringUtil.builder("Action NOP (Init: "), initialized, ")"));

        if(callback != null)
            ((CallbackAdapter) callback).onResult(null, null, null);
    }

}
