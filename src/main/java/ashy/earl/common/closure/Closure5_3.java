/*
 * Uses the same binding scheme as Closure5_1, for methods that declare three exception types, E1,
 * E2 and E3. JavaClosure5 accepts only one error type, so the superclass gets Throwable, and the
 * execute methods declare E1, E2 and E3 again. Each constructor stores the leading arguments it
 * receives and sets the remaining slots to null. Calling execute with five arguments overwrites
 * the shared Params5 and then delegates to the no-argument execute, which passes the target and
 * holder to the method's run.
 */
package ashy.earl.common.closure;

public class Closure5_3<Target, Return, P1, P2, P3, P4, P5, E1 extends Throwable, E2 extends Throwable, E3 extends Throwable>
    extends JavaClosure.JavaClosure5<Target, Return, P1, P2, P3, P4, P5, Throwable> {

    /**
     * Binds no arguments, so callers supply all five through execute(p1, ..., p5) or setParams.
     */
    public Closure5_3(
        Method5_3<Target, Return, P1, P2, P3, P4, P5, E1, E2, E3> method, Target target) {
        super(method, target, Params5.obatin());
    }

    public Closure5_3(
        Method5_3<Target, Return, P1, P2, P3, P4, P5, E1, E2, E3> method, Target target,
        P1 p1) {
        super(method, target, Params5.obatin(p1, null, null, null, null));
    }

    public Closure5_3(
        Method5_3<Target, Return, P1, P2, P3, P4, P5, E1, E2, E3> method, Target target,
        P1 p1, P2 p2) {
        super(method, target, Params5.obatin(p1, p2, null, null, null));
    }

    public Closure5_3(
        Method5_3<Target, Return, P1, P2, P3, P4, P5, E1, E2, E3> method, Target target,
        P1 p1, P2 p2, P3 p3) {
        super(method, target, Params5.obatin(p1, p2, p3, null, null));
    }

    public Closure5_3(
        Method5_3<Target, Return, P1, P2, P3, P4, P5, E1, E2, E3> method, Target target,
        P1 p1, P2 p2, P3 p3, P4 p4) {
        super(method, target, Params5.obatin(p1, p2, p3, p4, null));
    }

    public Closure5_3(
        Method5_3<Target, Return, P1, P2, P3, P4, P5, E1, E2, E3> method, Target target,
        P1 p1, P2 p2, P3 p3, P4 p4, P5 p5) {
        super(method, target, Params5.obatin(p1, p2, p3, p4, p5));
    }

    /**
     * Run this closure
     *
     * @return Return of the closure
     */
    @Override
    public Return execute(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5) throws E1, E2, E3 {
        // Every slot is replaced, so a value bound at construction is lost here, even when the
        // caller passes null for it.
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
    @SuppressWarnings("unchecked")
    public Return execute() throws E1, E2, E3 {
        // The base class types mMethod with Throwable. Casting it back to Method5_3 lets this call
        // declare only E1, E2 and E3.
        return ((Method5_3<Target, Return, P1, P2, P3, P4, P5, E1, E2, E3>) mMethod).run(mTarget, mParams);
    }
}
