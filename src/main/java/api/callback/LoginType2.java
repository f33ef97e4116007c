/*
 * Login method kinds, with a lookup that returns TYPE_NONE instead of throwing for a null or
 * unknown name.
 */
package api.callback;

public enum LoginType2 {
    TYPE_NONE,
    TYPE_FB,
    TYPE_GOOGLE,
    TYPE_PHONE,
    TYPE_SMS;
    
    public static LoginType2 fromName(String name) {
        try {
            return LoginType2.valueOf(name);
        } catch (Exception e) {
            return TYPE_NONE;
        }
    }
}
