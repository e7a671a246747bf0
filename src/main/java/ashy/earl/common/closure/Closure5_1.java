/*
 * Binds a Method5_1 and its target to one five-slot Params5 holder, so that the method can run
 * later with E1 passed through as the closure's exception type. Each constructor fills the leading
 * slots it receives and sets the rest to null. The execute overload that takes arguments
 * overwrites all five slots, then calls the no-argument execute, which hands the target and that
 * same holder to the method's run.
 */
package ashy.earl.common.closure;

public class Closure5_1<Target, Return, P1, P2, P3, P4, P5, E1 extends Throwable>
    extends JavaClosure.JavaClosure5<Target, Return, P1, P2, P3, P4, P5, E1> {

    public Closure5_1(
        Method5_1<Target, Return, P1, P2, P3, P4, P5, E1> method, Target target) {
        super(method, target, Params5.obatin());
    }

    /**
     * Binds only p1, so new Closure5_1(m, t, a) leaves p2 through p5 null until execute or
     * setParams writes them.
     */
    public Closure5_1(
        Method5_1<Target, Return, P1, P2, P3, P4, P5, E1> method, Target target,
        P1 p1) {
        super(method, target, Params5.obatin(p1, null, null, null, null));
    }

    public Closure5_1(
        Method5_1<Target, Return, P1, P2, P3, P4, P5, E1> method, Target target,
        P1 p1, P2 p2) {
        super(method, target, Params5.obatin(p1, p2, null, null, null));
    }

    public Closure5_1(
        Method5_1<Target, Return, P1, P2, P3, P4, P5, E1> method, Target target,
        P1 p1, P2 p2, P3 p3) {
        super(method, target, Params5.obatin(p1, p2, p3, null, null));
    }

    public Closure5_1(
        Method5_1<Target, Return, P1, P2, P3, P4, P5, E1> method, Target target,
        P1 p1, P2 p2, P3 p3, P4 p4) {
        super(method, target, Params5.obatin(p1, p2, p3, p4, null));
    }

    public Closure5_1(
        Method5_1<Target, Return, P1, P2, P3, P4, P5, E1> method, Target target,
        P1 p1, P2 p2, P3 p3, P4 p4, P5 p5) {
        super(method, target, Params5.obatin(p1, p2, p3, p4, p5));
    }

    /**
     * Run this closure
     *
     * @return Return of the closure
     */
    @Override
    public Return execute(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5) throws E1 {
        // All five slots are overwritten, so constructor-bound values are replaced, even by null,
        // and these arguments stay in mParams after the call returns.
        mParams.p1 = p1;
        mParams.p2 = p2;
        mParams.p3 = p3;
        mParams.p4 = p4;
        mParams.p5 = p5;
        return execute();
    }

    /**
     * Run this closure
     *
     * @return Return of the closure
     */
    @Override
    public Return execute() throws E1 {
        return mMethod.run(mTarget, mParams);
    }
}
