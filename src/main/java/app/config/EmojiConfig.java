package app.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the emoji section, with a widget link and an int open flag.
 */
public class EmojiConfig {
    @Expose
    @SerializedName("widget_link")
    public String widgetLink;
    @Expose
    @SerializedName("is_open")
    public int isOpen;

    public int getIsOpen() {
        return isOpen;
    }

    public String getWidgetLink() {
        return widgetLink;
    }

    /**
     * Only exactly 1 counts as enabled; 0, a missing key (which also reads as 0) and 2 all give
     * false.
     */
    public boolean isEnabled() {
        return isOpen == 1;
    }
}
