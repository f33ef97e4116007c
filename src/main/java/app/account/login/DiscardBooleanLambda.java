package app.account.login;

import g.c.a.b_2;
import g.c.b.i_2;
import g.h_2;

/**
 * Stateless function that takes a Boolean result and discards it, so one shared instance is
 * enough.
 */
public final class DiscardBooleanLambda extends i_2 implements b_2 {

    public static final DiscardBooleanLambda INSTANCE = new DiscardBooleanLambda();

    public DiscardBooleanLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // the result is ignored
        ((Boolean) o).booleanValue();
        return h_2.a;
    }

}
