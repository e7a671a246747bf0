/*
 * The base takes only one error type, so it gets Throwable and run is redeclared below.
 */
package ashy.earl.common.closure;

/**
 * No parameter, passed in a Params0. The base throws Throwable so three exception types fit; run
 * narrows it to E1, E2 and E3.
 */
public abstract class Method0_3<Target, Return, E1 extends Throwable, E2 extends Throwable, E3 extends Throwable>
        extends Method<Target, Return, Params0, Throwable> {

    public Method0_3(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }

    /**
     * Implementations may throw only E1, E2, E3 or unchecked exceptions; code that holds the base
     * Method type must catch Throwable.
     */
    @Override
    public abstract Return run(Target target, Params0 params) throws E1, E2, E3;
}
