/*
 * Argument holder for five-parameter methods; the obatin forms and recycle share one static pool
 * across every type-argument combination, so the raw pool type needs the unchecked suppression.
 */
package ashy.earl.common.closure;

/**
 * Holds five argument values in public fields. Instances come from a shared pool; recycle
 * clears the fields and returns the instance to it.
 */
public class Params5<P1, P2, P3, P4, P5> extends Param {

    public P1 p1;
    public P2 p2;
    public P3 p3;
    public P4 p4;
    public P5 p5;

    private static final ParamPool<Params5> sPool = new ParamPool<Params5>() {
        @Override
        Params5 create() {
            return new Params5();
        }
    };

    private Params5() {
    }

    @SuppressWarnings("unchecked")
    public static <P1, P2, P3, P4, P5> Params5<P1, P2, P3, P4, P5> obatin() {
        return sPool.obtain();
    }

    /**
     * Takes a pooled holder, then sets all five fields, so nothing from an earlier use survives
     * even if a field was left set.
     */
    public static <P1, P2, P3, P4, P5> Params5<P1, P2, P3, P4, P5> obatin(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5) {
        Params5<P1, P2, P3, P4, P5> params = obatin();
        params.p1 = p1;
        params.p2 = p2;
        params.p3 = p3;
        params.p4 = p4;
        params.p5 = p5;
        return params;
    }

    @Override
    public void recycle() {
        // Nulling every field before pooling releases the arguments; a holder must not be used
        // after recycle, since the pool can give it to another caller.
        p1 = null;
        p2 = null;
        p3 = null;
        p4 = null;
        p5 = null;
        sPool.recycle(this);
    }
}
