package ads.tracking.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import ad.manager.EventBus;
import display.layout.AdIdDispatcher;
import display.layout.SdkContext;
import display.layout.sdk.AdSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rule: a tracking URL's [MACRO]s are filled by JavaScriptBuilder.build from the event's own field
 * (after its ce_macro_mapping renames the macro), else the advertising id, else the SDK's macros
 * (UA_ENC URL-encoded); an unknown macro stays as it is. (InStreamAdTest takes the SDK's
 * plain and clock macros.)
 */
@RunWith(RobolectricTestRunner.class)
public class MacroExpansionTest {

    @Test
    public void fillsFromEventThenIdThenSdkAndLeavesUnknown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkContext sdk = new SdkContext(app, new EventBus(), 0, new AdSettings(null), new AdIdDispatcher(app));
        sdk.macroMap.setUserAgent("Mozilla/5.0 (Linux; x)");
        sdk.macroMap.putMacro("IDFA", "static-id");
        sdk.setAdvertisingId("ad-id");
        CachedEvent event = CachedEvent.parse("{\"ce_macro_mapping\":{\"PRICE\":\"win_price\"},"
                + "\"win_price\":\"0.5\",\"DEVICE_ID\":\"event-device\"}");

        String url = JavaScriptBuilder.build("http://t/e?p=[PRICE]&d=[DEVICE_ID]&i=[IDFA]&ua=[UA_ENC]"
                + "&x=[NOT_A_MACRO]", sdk.macroMap, event);
        assertEquals("http://t/e?p=0.5&d=event-device&i=ad-id&ua=Mozilla%2F5.0+%28Linux%3B+x%29"
                + "&x=[NOT_A_MACRO]", url);
    }
}
