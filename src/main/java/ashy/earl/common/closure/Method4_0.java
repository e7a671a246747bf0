/*
 * Pins the base's params to Params4 and its error to RuntimeException, so run throws nothing
 * checked; the constructor only forwards its arguments.
 */
package ashy.earl.common.closure;

/**
 * Four parameters, passed in a Params4. A method that throws no checked exception.
 */
public abstract class Method4_0<Target, Return, P1, P2, P3, P4>
        extends Method<Target, Return, Params4<P1, P2, P3, P4>, RuntimeException> {

    public Method4_0(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }
}
