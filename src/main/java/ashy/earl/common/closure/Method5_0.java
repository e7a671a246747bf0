/*
 * Pins the base's params to Params5 and its error to RuntimeException, so run throws nothing
 * checked; the constructor only forwards its arguments.
 */
package ashy.earl.common.closure;

/**
 * Five parameters, passed in a Params5. A method that throws no checked exception.
 */
public abstract class Method5_0<Target, Return, P1, P2, P3, P4, P5>
        extends Method<Target, Return, Params5<P1, P2, P3, P4, P5>, RuntimeException> {

    public Method5_0(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }
}
