package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards a Boolean to a Function1 target; both types behave the same. value must be a non-null
 * Boolean, or the cast or unboxing fails.
 */
public final class BooleanCallback extends Lambda implements Function1 {
    public final int type;
    public final Object target;

    @Override
    public final Object invoke(Object value)
    {
        switch (this.type)
        {
            case 0:
                ((Function1) this.target).invoke(((Boolean) value).booleanValue());
                return Unit.INSTANCE;
            case 1:
                ((Function1) this.target).invoke(((Boolean) value).booleanValue());
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }

    public BooleanCallback(int type, Object target) {
        // Arity 1, matching Function1.
        super(1);
        this.type = type;
        this.target = target;
    }
}
