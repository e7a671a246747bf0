/*
 * Pins the base's params to Params3 and its error to RuntimeException; the constructor only
 * forwards targetCls and methodName to the base.
 */
package ashy.earl.common.closure;

/**
 * Three parameters, passed in a Params3. A method that throws no checked exception.
 */
public abstract class Method3_0<Target, Return, P1, P2, P3>
        extends Method<Target, Return, Params3<P1, P2, P3>, RuntimeException> {

    public Method3_0(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }
}
