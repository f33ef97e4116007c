/*
 * A zero-argument function whose invoke builds a new FbLoginProvider on each call; INSTANCE is the
 * one shared factory object.
 */
package app.account.login;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class FbLoginFactory extends Lambda implements Function0 {

    public static final FbLoginFactory INSTANCE = new FbLoginFactory();

    @Override
    public final Object invoke() {
        return new FbLoginProvider();
    }

    public FbLoginFactory() {
        super(0);
    }
}
