/*
 * The base takes only one error type, so it is given Throwable here and run is narrowed again
 * below.
 */
package ashy.earl.common.closure;

/**
 * Five parameters, passed in a Params5. The base throws Throwable so three exception types fit; run
 * narrows it to E1, E2 and E3.
 */
public abstract class Method5_3<Target, Return, P1, P2, P3, P4, P5, E1 extends Throwable, E2 extends Throwable, E3 extends Throwable>
        extends Method<Target, Return, Params5<P1, P2, P3, P4, P5>, Throwable> {

    public Method5_3(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }

    /**
     * Implementations may throw only E1, E2, E3 or unchecked exceptions; code that holds the base
     * Method type must still catch Throwable.
     */
    @Override
    public abstract Return run(Target target, Params5<P1, P2, P3, P4, P5> params) throws E1, E2, E3;
}
