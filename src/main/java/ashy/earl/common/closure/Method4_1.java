/*
 * The base's error parameter is E1 itself, so run already declares E1 and needs no override; the
 * constructor forwards both arguments unchanged.
 */
package ashy.earl.common.closure;

/**
 * Four parameters, passed in a Params4. A method whose one throwable type E1 goes straight to the
 * base.
 */
public abstract class Method4_1<Target, Return, P1, P2, P3, P4, E1 extends Throwable>
        extends Method<Target, Return, Params4<P1, P2, P3, P4>, E1> {

    public Method4_1(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }
}
