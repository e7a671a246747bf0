/*
 * Argument holder for four-parameter methods; the obatin forms and recycle share one static pool
 * across every type-argument combination, so the raw pool needs the unchecked suppression.
 */
package ashy.earl.common.closure;

/**
 * Holds four argument values in public fields. Instances come from a shared pool; recycle
 * clears the fields and returns the instance to it.
 */
public class Params4<P1, P2, P3, P4> extends Param {

    public P1 p1;
    public P2 p2;
    public P3 p3;
    public P4 p4;

    private static final ParamPool<Params4> sPool = new ParamPool<Params4>() {
        @Override
        Params4 create() {
            return new Params4();
        }
    };

    private Params4() {
    }

    @SuppressWarnings("unchecked")
    public static <P1, P2, P3, P4> Params4<P1, P2, P3, P4> obatin() {
        return sPool.obtain();
    }

    /**
     * Takes a pooled holder, then sets all four fields, so nothing from an earlier use survives
     * even if recycle were skipped.
     */
    public static <P1, P2, P3, P4> Params4<P1, P2, P3, P4> obatin(P1 p1, P2 p2, P3 p3, P4 p4) {
        Params4<P1, P2, P3, P4> params = obatin();
        params.p1 = p1;
        params.p2 = p2;
        params.p3 = p3;
        params.p4 = p4;
        return params;
    }

    @Override
    public void recycle() {
        // Nulling before pooling releases the arguments; any closure still holding this instance
        // would see the next user's values.
        p1 = null;
        p2 = null;
        p3 = null;
        p4 = null;
        sPool.recycle(this);
    }
}
