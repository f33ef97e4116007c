/*
 * Enum that declares no constants, only the per-constant fields text, value, description and
 * level.
 */
package app.account.login;

public enum BillingStatus {
    ;

    public String text;
    public int value;
    public String description;
    public int level;
}
