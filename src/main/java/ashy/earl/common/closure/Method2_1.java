/*
 * The base's error parameter is E1 itself, so run already declares E1 and needs no override; the
 * constructor only forwards its arguments.
 */
package ashy.earl.common.closure;

/**
 * Two parameters, passed in a Params2. A method whose one throwable type E1 goes straight to the
 * base.
 */
public abstract class Method2_1<Target, Return, P1, P2, E1 extends Throwable>
        extends Method<Target, Return, Params2<P1, P2>, E1> {

    public Method2_1(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }
}
