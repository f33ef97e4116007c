/*
 * A zero-argument function whose invoke builds a new AccountKitLoginHelper on each call; INSTANCE
 * is the one shared factory.
 */
package app.account.login;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ProfileFactory extends Lambda implements Function0 {

    public static final ProfileFactory INSTANCE = new ProfileFactory();

    @Override
    public final Object invoke() {
        return new AccountKitLoginHelper();
    }

    public ProfileFactory() {
        super(0);
    }
}
