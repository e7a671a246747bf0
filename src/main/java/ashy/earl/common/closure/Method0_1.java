/*
 * Here the base's error parameter is E1 itself, so run needs no redeclaring; the constructor only
 * forwards its arguments.
 */
package ashy.earl.common.closure;

/**
 * No parameter, passed in a Params0. A method whose one throwable type E1 goes straight to the
 * base.
 */
public abstract class Method0_1<Target, Return, E1 extends Throwable>
        extends Method<Target, Return, Params0, E1> {

    public Method0_1(Class<Target> targetCls, String methodName) {
        super(targetCls, methodName);
    }
}
