/*
 * Keeps one lazily created shared Session whose public token and accountId start null and are set
 * directly or through setters.
 */
package app.session;

public class Session {
    public static Session ourInstance = null;

    public static Session getInstance() {
        if (ourInstance == null) {
            ourInstance = new Session();
        }
        return ourInstance;
    }

    public void setToken(String token){
        this.token = token;
    }

    public void setAccountId(String accountId){
        this.accountId = accountId;
    }

    public String token;
    public String accountId;

}
