/*
 * Supplies the empty argument holder through a static ParamPool whose create makes new instances;
 * obtain and recycle only pass through to that pool.
 */
package ashy.earl.common.closure;

/**
 * Holds no value; Method0_M still receives one so every arity runs the same way. Instances
 * come from a shared pool and go back to it on recycle.
 */
public class Params0 extends Param {

    private static final ParamPool<Params0> sPool = new ParamPool<Params0>() {
        @Override
        Params0 create() {
            return new Params0();
        }
    };

    /**
     * Private so instances come only through obtain.
     */
    private Params0() {
    }

    public static Params0 obtain() {
        return sPool.obtain();
    }

    @Override
    public void recycle() {
        sPool.recycle(this);
    }
}
