/*
 * A generic class passes only one error type to its base, so the base is given Throwable here in
 * its place.
 */
package ashy.earl.common.closure;

/**
 * Five parameters, passed in a Params5. The base throws Throwable so two exception types fit; run
 * narrows it to E1 and E2.
 */
public abstract class Method5_2<Target, Return, P1, P2, P3, P4, P5, E1 extends Throwable, E2 extends Throwable>
        extends Method<Target, Return, Params5<P1, P2, P3, P4, P5>, Throwable> {

    public Method5_2(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }

    /**
     * Implementations may throw only E1, E2 or unchecked exceptions; code that holds the base
     * Method type must still catch Throwable.
     */
    @Override
    public abstract Return run(Target target, Params5<P1, P2, P3, P4, P5> params) throws E1, E2;
}
