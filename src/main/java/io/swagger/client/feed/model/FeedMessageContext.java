/*
 * Models the text of a comment together with its translation state: the message, a translated
 * copy, a toggle, a map of macro arguments and a locale. Each field is tied to its JSON key by
 * @SerializedName. Values are set through void setters or chained methods returning this, and
 * putMacroArgumentsItem fills the argument map one entry at a time. equals, hashCode and toString
 * cover all five fields in declaration order, so a new field has to go into all three to keep
 * equality and hashing consistent.
 */
package io.swagger.client.feed.model;

import util.text.StringUtil;
import com.google.gson.annotations.SerializedName;
import app.advertising.StringUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.HashMap;
import java.util.Map;

@ApiModel(description = "the context of the comment. %@ refers to the tagged user ID. Refers detail to [the spec](https://wiki.example/display/EP/Macro+Message)")
public class FeedMessageContext {
  
    /**
     * Declared required in its getter's annotation, but the class itself starts it as null and its
     * setters accept null.
     */
    @SerializedName("message")
    public String message = null;

    @SerializedName("translatedMessage")
    public String translatedMessage = null;

    /**
     * The only field with a non-null default. It starts as false, so toString prints false rather
     * than null for a fresh instance.
     */
    @SerializedName("translationToggle")
    public Boolean translationToggle = false;

    /**
     * Values are typed as Object, so readers must check each value's type. The field is null until
     * set or until the first putMacroArgumentsItem call.
     */
    @SerializedName("macroArguments")
    public Map<String, Object> macroArguments = null;

    @SerializedName("locale")
    public String locale = null;


    /**
     * Null prints as null. Other values have each newline followed by four spaces, so a
     * macroArguments map whose text spans lines stays indented under its label.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    public FeedMessageContext locale(String locale) {
        this.locale = locale;
        return this;
    }

    public FeedMessageContext macroArguments(Map<String, Object> macroArguments) {
        this.macroArguments = macroArguments;
        return this;
    }

    public FeedMessageContext message(String message) {
        this.message = message;
        return this;
    }

    /**
     * The setting of google translation.
     *
     * @return locale
    */
    @ApiModelProperty(value = "About google translate, show context language, or hide if null, language example : zh-TW, en.")
    public String getLocale() {
        return locale;
    }

    /**
     * Get macroArguments
     *
     * @return macroArguments
    */
    @ApiModelProperty(value = "")
    public Map<String, Object> getMacroArguments() {
        return macroArguments;
    }

    /**
     * Get message
     *
     * @return message
    */
    @ApiModelProperty(required = true, value = "context")
    public String getMessage() {
        return message;
    }

    /**
     * Get translatedMessage
     *
     * @return translatedMessage
    */
    @ApiModelProperty(value = "the message which is translated to a specific language")
    public String getTranslatedMessage() {
        return translatedMessage;
    }

    /**
     * The translation toggle is used by clients only to switch original message or translated message.
     *
     * @return translationToggle
    */
    @ApiModelProperty(value = "The translation toggle is used by clients only to switch original message or translated message.")
    public Boolean getTranslationToggle() {
        return translationToggle;
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(message, translatedMessage, translationToggle, macroArguments, locale);
    }

    /**
     * Creates a HashMap on first use. Putting an existing key replaces its value; for example, key
     * user with 1 and then 2 leaves 2. If the map came from setMacroArguments or macroArguments,
     * the new entry goes into that caller's map.
     */
    public FeedMessageContext putMacroArgumentsItem(String key, Object macroArgumentsItem) {
        if (this.macroArguments == null) {
            this.macroArguments = new HashMap<>();
        }
        this.macroArguments.put(key, macroArgumentsItem);
        return this;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setMacroArguments(Map<String, Object> macroArguments) {
        this.macroArguments = macroArguments;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTranslatedMessage(String translatedMessage) {
        this.translatedMessage = translatedMessage;
    }

    public void setTranslationToggle(Boolean translationToggle) {
        this.translationToggle = translationToggle;
    }

    @Override
    public String toString() {
        StringBuilder sub = StringUtil.begin("class FeedMessageContext {\n", "    message: ");
        StringUtil.append(sub, this.toIndentedString(this.message), "\n", "    translatedMessage: ");
        StringUtil.append(sub, this.toIndentedString(this.translatedMessage), "\n", "    translationToggle: ");
        StringUtil.append(sub, this.toIndentedString(this.translationToggle), "\n", "    macroArguments: ");
        StringUtil.append(sub, this.toIndentedString(this.macroArguments), "\n", "    locale: ");
        return StringUtil.finish(sub, this.toIndentedString(this.locale), "\n", "}");
    }

    public FeedMessageContext translatedMessage(String translatedMessage) {
        this.translatedMessage = translatedMessage;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class check, so subclasses never compare equal.
        if (o == null || FeedMessageContext.class != o.getClass()) {
            return false;
        }
        FeedMessageContext other = (FeedMessageContext) o;
        // All five fields take part, so a change to the toggle or the locale alone can change the
        // result.
        return StringUtils.equal(message, other.message) && StringUtils.equal(translatedMessage, other.translatedMessage) && StringUtils.equal(translationToggle, other.translationToggle) && StringUtils.equal(macroArguments, other.macroArguments) && StringUtils.equal(locale, other.locale);
    }

    public FeedMessageContext translationToggle(Boolean translationToggle) {
        this.translationToggle = translationToggle;
        return this;
    }
}
