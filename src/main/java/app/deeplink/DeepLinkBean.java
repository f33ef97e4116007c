/*
 * Holds the parts of a parsed deep link as public mutable fields. The strings default to null,
 * keyboard to false, params to an empty map and navType to PageTarget.NONE.
 */
package app.deeplink;

import app.sync.PageTarget;

import java.util.HashMap;
import java.util.Map;

public class DeepLinkBean {

    public String prefix = null;
    public String forum = null;
    public String artistId = null;
    public String ui = null;

    public String elementPage = null;
    public String elementId = null;
    public String subPage = null;
    public String subElementId = null;
    public String threadPage = null;
    public String threadElementId = null;

    public boolean keyboard = false;

    /**
     * Starts as an empty map rather than null, so callers can put entries into it directly.
     */
    public Map<String, String> params = new HashMap<>();

    public PageTarget navType = PageTarget.NONE;

    public String rawLink = null;

    public String getUi() {
        return ui;
    }

    /**
     * Lists every field except rawLink, printing params under "parm" and navType under "page". A
     * null string shows as null inside the quotes, for example ui='null'.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DeepLinkBean{");
        sb.append("prefix='").append(prefix).append('\'');
        sb.append(", forum='").append(forum).append('\'');
        sb.append(", artistId='").append(artistId).append('\'');
        sb.append(", ui='").append(ui).append('\'');
        sb.append(", elementPage='").append(elementPage).append('\'');
        sb.append(", elementId='").append(elementId).append('\'');
        sb.append(", subPage='").append(subPage).append('\'');
        sb.append(", subElementId='").append(subElementId).append('\'');
        sb.append(", threadPage='").append(threadPage).append('\'');
        sb.append(", threadElementId='").append(threadElementId).append('\'');
        sb.append(", keyboard=").append(keyboard);
        sb.append(", parm=").append(params);
        sb.append(", page=").append(navType);
        sb.append('}');
        return sb.toString();
    }
}
