/*
 * Static factory overloads that pair a MethodN_M object with a target instance and optionally some
 * leading argument values, and return a newly constructed ClosureN_M of the same shape. In these
 * names N is the number of parameter types P1..PN (0 to 5) and M is the number of throwable type
 * parameters E1..EM (0 to 3); each bind copies Target, Return and all P and E types unchanged onto
 * the closure type it returns. Java overload resolution chooses the variant from the static type
 * of the method argument and the number of trailing values. No state is kept and nothing is
 * cached, so every call allocates a fresh closure. No argument is checked here; any validation is
 * up to the closure constructors.
 */
package ashy.earl.common.closure;

/**
 * Every member is static and only forwards its arguments to a closure constructor. Any change to a
 * ClosureN_M constructor must be mirrored in each overload here that calls it.
 */
public class Earl {

    /**
     * The case with no parameters and no exceptions: Method0_0 declares no P types, so there are
     * no values to supply and Closure0_0 receives only the method and the target.
     */
    public static <Target,Return> Closure0_0<Target,Return> bind( Method0_0<Target,Return> method, Target object ) {
        return new Closure0_0<Target,Return>( method, object );
    }

    /**
     * Works like the plain zero-parameter variant but keeps E1 in the closure type. The compiler
     * infers E1 from the argument, so a Method0_1<Foo,String,IOException> yields a
     * Closure0_1<Foo,String,IOException>.
     */
    public static <Target,Return,E1 extends Throwable> Closure0_1<Target,Return,E1> bind( Method0_1<Target,Return,E1> method, Target object ) {
        return new Closure0_1<Target,Return,E1>( method, object );
    }

    /**
     * E1 and E2 are forwarded in declaration order. Swapping them here would change the returned
     * closure's type and break callers that depend on inference.
     */
    public static <Target,Return,E1 extends Throwable,E2 extends Throwable> Closure0_2<Target,Return,E1,E2> bind( Method0_2<Target,Return,E1,E2> method, Target object ) {
        return new Closure0_2<Target,Return,E1,E2>( method, object );
    }

    /**
     * Three throwable type parameters is the highest M this class offers bind for; the exception
     * count ranges from 0 to 3 across the overloads.
     */
    public static <Target,Return,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure0_3<Target,Return,E1,E2,E3> bind( Method0_3<Target,Return,E1,E2,E3> method, Target object ) {
        return new Closure0_3<Target,Return,E1,E2,E3>( method, object );
    }

    /**
     * From here on, each MethodN_M has N+1 overloads: one that binds no values and one for each
     * prefix length from 1 to N. This variant binds nothing, so Closure1_0 is built from the
     * method and target alone.
     */
    public static <Target,Return,P1> Closure1_0<Target,Return,P1> bind( Method1_0<Target,Return,P1> method, Target object ) {
        return new Closure1_0<Target,Return,P1>( method, object );
    }

    /**
     * Binds P1 up front. p1 must be assignable to the P1 inferred from method, so bind(m, obj,
     * "x") compiles only when m's P1 accepts a String. A primitive argument such as 5 is autoboxed
     * to Integer, because P1 is a type variable.
     */
    public static <Target,Return,P1> Closure1_0<Target,Return,P1> bind( Method1_0<Target,Return,P1> method, Target object, P1 p1 ) {
        return new Closure1_0<Target,Return,P1>( method, object, p1 );
    }

    /**
     * One parameter and one exception type with nothing bound. Java picks this overload over the
     * Closure1_0 one only because the static type of method is Method1_1; both take the same two
     * arguments.
     */
    public static <Target,Return,P1,E1 extends Throwable> Closure1_1<Target,Return,P1,E1> bind( Method1_1<Target,Return,P1,E1> method, Target object ) {
        return new Closure1_1<Target,Return,P1,E1>( method, object );
    }

    /**
     * Binds P1 and carries E1. The value is handed straight to the constructor without a copy, so
     * a mutable object passed as p1 stays shared with the caller.
     */
    public static <Target,Return,P1,E1 extends Throwable> Closure1_1<Target,Return,P1,E1> bind( Method1_1<Target,Return,P1,E1> method, Target object, P1 p1 ) {
        return new Closure1_1<Target,Return,P1,E1>( method, object, p1 );
    }

    /**
     * Nothing bound, with two exception types. The returned type lists P1 before E1 and E2,
     * matching the Method1_2 argument exactly.
     */
    public static <Target,Return,P1,E1 extends Throwable,E2 extends Throwable> Closure1_2<Target,Return,P1,E1,E2> bind( Method1_2<Target,Return,P1,E1,E2> method, Target object ) {
        return new Closure1_2<Target,Return,P1,E1,E2>( method, object );
    }

    /**
     * Binds P1 with two exception types carried. Passing null for p1 selects this overload like
     * any other value, and no check happens here.
     */
    public static <Target,Return,P1,E1 extends Throwable,E2 extends Throwable> Closure1_2<Target,Return,P1,E1,E2> bind( Method1_2<Target,Return,P1,E1,E2> method, Target object, P1 p1 ) {
        return new Closure1_2<Target,Return,P1,E1,E2>( method, object, p1 );
    }

    /**
     * Method1_3 with nothing bound. Inference has to resolve all six type arguments from method
     * alone, because no value argument constrains P1.
     */
    public static <Target,Return,P1,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure1_3<Target,Return,P1,E1,E2,E3> bind( Method1_3<Target,Return,P1,E1,E2,E3> method, Target object ) {
        return new Closure1_3<Target,Return,P1,E1,E2,E3>( method, object );
    }

    /**
     * The last one-parameter form: p1 is bound and E1, E2 and E3 are copied onto Closure1_3.
     */
    public static <Target,Return,P1,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure1_3<Target,Return,P1,E1,E2,E3> bind( Method1_3<Target,Return,P1,E1,E2,E3> method, Target object, P1 p1 ) {
        return new Closure1_3<Target,Return,P1,E1,E2,E3>( method, object, p1 );
    }

    /**
     * Two parameters start here, so each exception count gets three overloads: none bound, P1
     * bound, or P1 and P2 bound.
     */
    public static <Target,Return,P1,P2> Closure2_0<Target,Return,P1,P2> bind( Method2_0<Target,Return,P1,P2> method, Target object ) {
        return new Closure2_0<Target,Return,P1,P2>( method, object );
    }

    /**
     * Binds only the first value. The closure receives p1 but no p2, and P2 still appears in its
     * type.
     */
    public static <Target,Return,P1,P2> Closure2_0<Target,Return,P1,P2> bind( Method2_0<Target,Return,P1,P2> method, Target object, P1 p1 ) {
        return new Closure2_0<Target,Return,P1,P2>( method, object, p1 );
    }

    /**
     * Binds both values in order. Arguments bind strictly as a leading prefix, so no overload
     * supplies p2 without p1.
     */
    public static <Target,Return,P1,P2> Closure2_0<Target,Return,P1,P2> bind( Method2_0<Target,Return,P1,P2> method, Target object, P1 p1, P2 p2 ) {
        return new Closure2_0<Target,Return,P1,P2>( method, object, p1, p2 );
    }

    /**
     * Two parameters and one exception type with nothing bound. The P types come only from the
     * Method2_1 argument.
     */
    public static <Target,Return,P1,P2,E1 extends Throwable> Closure2_1<Target,Return,P1,P2,E1> bind( Method2_1<Target,Return,P1,P2,E1> method, Target object ) {
        return new Closure2_1<Target,Return,P1,P2,E1>( method, object );
    }

    public static <Target,Return,P1,P2,E1 extends Throwable> Closure2_1<Target,Return,P1,P2,E1> bind( Method2_1<Target,Return,P1,P2,E1> method, Target object, P1 p1 ) {
        return new Closure2_1<Target,Return,P1,P2,E1>( method, object, p1 );
    }

    /**
     * Fully bound two-parameter form carrying E1. For bind(m, obj, 1, "a") with m a
     * Method2_1<T,R,Integer,String,E>, p1 is boxed to Integer and p2 stays a String.
     */
    public static <Target,Return,P1,P2,E1 extends Throwable> Closure2_1<Target,Return,P1,P2,E1> bind( Method2_1<Target,Return,P1,P2,E1> method, Target object, P1 p1, P2 p2 ) {
        return new Closure2_1<Target,Return,P1,P2,E1>( method, object, p1, p2 );
    }

    /**
     * Two exception types and no bound values. The E types are not inferred from any thrown
     * exception, only from the declared type of method.
     */
    public static <Target,Return,P1,P2,E1 extends Throwable,E2 extends Throwable> Closure2_2<Target,Return,P1,P2,E1,E2> bind( Method2_2<Target,Return,P1,P2,E1,E2> method, Target object ) {
        return new Closure2_2<Target,Return,P1,P2,E1,E2>( method, object );
    }

    public static <Target,Return,P1,P2,E1 extends Throwable,E2 extends Throwable> Closure2_2<Target,Return,P1,P2,E1,E2> bind( Method2_2<Target,Return,P1,P2,E1,E2> method, Target object, P1 p1 ) {
        return new Closure2_2<Target,Return,P1,P2,E1,E2>( method, object, p1 );
    }

    public static <Target,Return,P1,P2,E1 extends Throwable,E2 extends Throwable> Closure2_2<Target,Return,P1,P2,E1,E2> bind( Method2_2<Target,Return,P1,P2,E1,E2> method, Target object, P1 p1, P2 p2 ) {
        return new Closure2_2<Target,Return,P1,P2,E1,E2>( method, object, p1, p2 );
    }

    /**
     * Two parameters with three exception types. Bound values come first in the argument list, and
     * the E types appear only as type arguments, never as values.
     */
    public static <Target,Return,P1,P2,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure2_3<Target,Return,P1,P2,E1,E2,E3> bind( Method2_3<Target,Return,P1,P2,E1,E2,E3> method, Target object ) {
        return new Closure2_3<Target,Return,P1,P2,E1,E2,E3>( method, object );
    }

    public static <Target,Return,P1,P2,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure2_3<Target,Return,P1,P2,E1,E2,E3> bind( Method2_3<Target,Return,P1,P2,E1,E2,E3> method, Target object, P1 p1 ) {
        return new Closure2_3<Target,Return,P1,P2,E1,E2,E3>( method, object, p1 );
    }

    /**
     * Fully bound two-parameter, three-exception form; the constructor receives p1 and p2 in the
     * order declared.
     */
    public static <Target,Return,P1,P2,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure2_3<Target,Return,P1,P2,E1,E2,E3> bind( Method2_3<Target,Return,P1,P2,E1,E2,E3> method, Target object, P1 p1, P2 p2 ) {
        return new Closure2_3<Target,Return,P1,P2,E1,E2,E3>( method, object, p1, p2 );
    }

    /**
     * Three parameters give four overloads per exception count. This one binds nothing.
     */
    public static <Target,Return,P1,P2,P3> Closure3_0<Target,Return,P1,P2,P3> bind( Method3_0<Target,Return,P1,P2,P3> method, Target object ) {
        return new Closure3_0<Target,Return,P1,P2,P3>( method, object );
    }

    public static <Target,Return,P1,P2,P3> Closure3_0<Target,Return,P1,P2,P3> bind( Method3_0<Target,Return,P1,P2,P3> method, Target object, P1 p1 ) {
        return new Closure3_0<Target,Return,P1,P2,P3>( method, object, p1 );
    }

    public static <Target,Return,P1,P2,P3> Closure3_0<Target,Return,P1,P2,P3> bind( Method3_0<Target,Return,P1,P2,P3> method, Target object, P1 p1, P2 p2 ) {
        return new Closure3_0<Target,Return,P1,P2,P3>( method, object, p1, p2 );
    }

    /**
     * Every P value is supplied. With bind(m, obj, a, b, c), Closure3_0 receives all three values,
     * so nothing is left unbound in the closure.
     */
    public static <Target,Return,P1,P2,P3> Closure3_0<Target,Return,P1,P2,P3> bind( Method3_0<Target,Return,P1,P2,P3> method, Target object, P1 p1, P2 p2, P3 p3 ) {
        return new Closure3_0<Target,Return,P1,P2,P3>( method, object, p1, p2, p3 );
    }

    /**
     * Three parameters and one exception type. The same overload names with different Method types
     * coexist because Java distinguishes overloads by parameter types.
     */
    public static <Target,Return,P1,P2,P3,E1 extends Throwable> Closure3_1<Target,Return,P1,P2,P3,E1> bind( Method3_1<Target,Return,P1,P2,P3,E1> method, Target object ) {
        return new Closure3_1<Target,Return,P1,P2,P3,E1>( method, object );
    }

    public static <Target,Return,P1,P2,P3,E1 extends Throwable> Closure3_1<Target,Return,P1,P2,P3,E1> bind( Method3_1<Target,Return,P1,P2,P3,E1> method, Target object, P1 p1 ) {
        return new Closure3_1<Target,Return,P1,P2,P3,E1>( method, object, p1 );
    }

    public static <Target,Return,P1,P2,P3,E1 extends Throwable> Closure3_1<Target,Return,P1,P2,P3,E1> bind( Method3_1<Target,Return,P1,P2,P3,E1> method, Target object, P1 p1, P2 p2 ) {
        return new Closure3_1<Target,Return,P1,P2,P3,E1>( method, object, p1, p2 );
    }

    public static <Target,Return,P1,P2,P3,E1 extends Throwable> Closure3_1<Target,Return,P1,P2,P3,E1> bind( Method3_1<Target,Return,P1,P2,P3,E1> method, Target object, P1 p1, P2 p2, P3 p3 ) {
        return new Closure3_1<Target,Return,P1,P2,P3,E1>( method, object, p1, p2, p3 );
    }

    /**
     * Three parameters and two exception types with no values. Adding an overload whose erased
     * signature matches an existing one would not compile.
     */
    public static <Target,Return,P1,P2,P3,E1 extends Throwable,E2 extends Throwable> Closure3_2<Target,Return,P1,P2,P3,E1,E2> bind( Method3_2<Target,Return,P1,P2,P3,E1,E2> method, Target object ) {
        return new Closure3_2<Target,Return,P1,P2,P3,E1,E2>( method, object );
    }

    public static <Target,Return,P1,P2,P3,E1 extends Throwable,E2 extends Throwable> Closure3_2<Target,Return,P1,P2,P3,E1,E2> bind( Method3_2<Target,Return,P1,P2,P3,E1,E2> method, Target object, P1 p1 ) {
        return new Closure3_2<Target,Return,P1,P2,P3,E1,E2>( method, object, p1 );
    }

    public static <Target,Return,P1,P2,P3,E1 extends Throwable,E2 extends Throwable> Closure3_2<Target,Return,P1,P2,P3,E1,E2> bind( Method3_2<Target,Return,P1,P2,P3,E1,E2> method, Target object, P1 p1, P2 p2 ) {
        return new Closure3_2<Target,Return,P1,P2,P3,E1,E2>( method, object, p1, p2 );
    }

    public static <Target,Return,P1,P2,P3,E1 extends Throwable,E2 extends Throwable> Closure3_2<Target,Return,P1,P2,P3,E1,E2> bind( Method3_2<Target,Return,P1,P2,P3,E1,E2> method, Target object, P1 p1, P2 p2, P3 p3 ) {
        return new Closure3_2<Target,Return,P1,P2,P3,E1,E2>( method, object, p1, p2, p3 );
    }

    /**
     * Three parameters and three exception types with nothing bound. Note that Method3_3 has eight
     * type arguments while the call takes only two values.
     */
    public static <Target,Return,P1,P2,P3,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure3_3<Target,Return,P1,P2,P3,E1,E2,E3> bind( Method3_3<Target,Return,P1,P2,P3,E1,E2,E3> method, Target object ) {
        return new Closure3_3<Target,Return,P1,P2,P3,E1,E2,E3>( method, object );
    }

    public static <Target,Return,P1,P2,P3,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure3_3<Target,Return,P1,P2,P3,E1,E2,E3> bind( Method3_3<Target,Return,P1,P2,P3,E1,E2,E3> method, Target object, P1 p1 ) {
        return new Closure3_3<Target,Return,P1,P2,P3,E1,E2,E3>( method, object, p1 );
    }

    public static <Target,Return,P1,P2,P3,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure3_3<Target,Return,P1,P2,P3,E1,E2,E3> bind( Method3_3<Target,Return,P1,P2,P3,E1,E2,E3> method, Target object, P1 p1, P2 p2 ) {
        return new Closure3_3<Target,Return,P1,P2,P3,E1,E2,E3>( method, object, p1, p2 );
    }

    /**
     * The fully bound form for Method3_3; each value's static type must match the corresponding P
     * inferred from method.
     */
    public static <Target,Return,P1,P2,P3,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure3_3<Target,Return,P1,P2,P3,E1,E2,E3> bind( Method3_3<Target,Return,P1,P2,P3,E1,E2,E3> method, Target object, P1 p1, P2 p2, P3 p3 ) {
        return new Closure3_3<Target,Return,P1,P2,P3,E1,E2,E3>( method, object, p1, p2, p3 );
    }

    /**
     * Four parameters give five overloads per exception count; this one binds none of P1 to P4.
     */
    public static <Target,Return,P1,P2,P3,P4> Closure4_0<Target,Return,P1,P2,P3,P4> bind( Method4_0<Target,Return,P1,P2,P3,P4> method, Target object ) {
        return new Closure4_0<Target,Return,P1,P2,P3,P4>( method, object );
    }

    public static <Target,Return,P1,P2,P3,P4> Closure4_0<Target,Return,P1,P2,P3,P4> bind( Method4_0<Target,Return,P1,P2,P3,P4> method, Target object, P1 p1 ) {
        return new Closure4_0<Target,Return,P1,P2,P3,P4>( method, object, p1 );
    }

    public static <Target,Return,P1,P2,P3,P4> Closure4_0<Target,Return,P1,P2,P3,P4> bind( Method4_0<Target,Return,P1,P2,P3,P4> method, Target object, P1 p1, P2 p2 ) {
        return new Closure4_0<Target,Return,P1,P2,P3,P4>( method, object, p1, p2 );
    }

    public static <Target,Return,P1,P2,P3,P4> Closure4_0<Target,Return,P1,P2,P3,P4> bind( Method4_0<Target,Return,P1,P2,P3,P4> method, Target object, P1 p1, P2 p2, P3 p3 ) {
        return new Closure4_0<Target,Return,P1,P2,P3,P4>( method, object, p1, p2, p3 );
    }

    /**
     * Binds all four values. With bind(m, obj, 1, 2L, 'c', true), these box to Integer, Long,
     * Character and Boolean before they reach the constructor.
     */
    public static <Target,Return,P1,P2,P3,P4> Closure4_0<Target,Return,P1,P2,P3,P4> bind( Method4_0<Target,Return,P1,P2,P3,P4> method, Target object, P1 p1, P2 p2, P3 p3, P4 p4 ) {
        return new Closure4_0<Target,Return,P1,P2,P3,P4>( method, object, p1, p2, p3, p4 );
    }

    /**
     * Four parameters and one exception type with nothing bound. E1 is constrained to Throwable,
     * so a non-Throwable type argument is rejected at compile time.
     */
    public static <Target,Return,P1,P2,P3,P4,E1 extends Throwable> Closure4_1<Target,Return,P1,P2,P3,P4,E1> bind( Method4_1<Target,Return,P1,P2,P3,P4,E1> method, Target object ) {
        return new Closure4_1<Target,Return,P1,P2,P3,P4,E1>( method, object );
    }

    public static <Target,Return,P1,P2,P3,P4,E1 extends Throwable> Closure4_1<Target,Return,P1,P2,P3,P4,E1> bind( Method4_1<Target,Return,P1,P2,P3,P4,E1> method, Target object, P1 p1 ) {
        return new Closure4_1<Target,Return,P1,P2,P3,P4,E1>( method, object, p1 );
    }

    public static <Target,Return,P1,P2,P3,P4,E1 extends Throwable> Closure4_1<Target,Return,P1,P2,P3,P4,E1> bind( Method4_1<Target,Return,P1,P2,P3,P4,E1> method, Target object, P1 p1, P2 p2 ) {
        return new Closure4_1<Target,Return,P1,P2,P3,P4,E1>( method, object, p1, p2 );
    }

    public static <Target,Return,P1,P2,P3,P4,E1 extends Throwable> Closure4_1<Target,Return,P1,P2,P3,P4,E1> bind( Method4_1<Target,Return,P1,P2,P3,P4,E1> method, Target object, P1 p1, P2 p2, P3 p3 ) {
        return new Closure4_1<Target,Return,P1,P2,P3,P4,E1>( method, object, p1, p2, p3 );
    }

    public static <Target,Return,P1,P2,P3,P4,E1 extends Throwable> Closure4_1<Target,Return,P1,P2,P3,P4,E1> bind( Method4_1<Target,Return,P1,P2,P3,P4,E1> method, Target object, P1 p1, P2 p2, P3 p3, P4 p4 ) {
        return new Closure4_1<Target,Return,P1,P2,P3,P4,E1>( method, object, p1, p2, p3, p4 );
    }

    /**
     * Four parameters and two exception types. Callers that bind a partial prefix pick the
     * overload by argument count, for example two values select the p1 and p2 form.
     */
    public static <Target,Return,P1,P2,P3,P4,E1 extends Throwable,E2 extends Throwable> Closure4_2<Target,Return,P1,P2,P3,P4,E1,E2> bind( Method4_2<Target,Return,P1,P2,P3,P4,E1,E2> method, Target object ) {
        return new Closure4_2<Target,Return,P1,P2,P3,P4,E1,E2>( method, object );
    }

    public static <Target,Return,P1,P2,P3,P4,E1 extends Throwable,E2 extends Throwable> Closure4_2<Target,Return,P1,P2,P3,P4,E1,E2> bind( Method4_2<Target,Return,P1,P2,P3,P4,E1,E2> method, Target object, P1 p1 ) {
        return new Closure4_2<Target,Return,P1,P2,P3,P4,E1,E2>( method, object, p1 );
    }

    public static <Target,Return,P1,P2,P3,P4,E1 extends Throwable,E2 extends Throwable> Closure4_2<Target,Return,P1,P2,P3,P4,E1,E2> bind( Method4_2<Target,Return,P1,P2,P3,P4,E1,E2> method, Target object, P1 p1, P2 p2 ) {
        return new Closure4_2<Target,Return,P1,P2,P3,P4,E1,E2>( method, object, p1, p2 );
    }

    public static <Target,Return,P1,P2,P3,P4,E1 extends Throwable,E2 extends Throwable> Closure4_2<Target,Return,P1,P2,P3,P4,E1,E2> bind( Method4_2<Target,Return,P1,P2,P3,P4,E1,E2> method, Target object, P1 p1, P2 p2, P3 p3 ) {
        return new Closure4_2<Target,Return,P1,P2,P3,P4,E1,E2>( method, object, p1, p2, p3 );
    }

    public static <Target,Return,P1,P2,P3,P4,E1 extends Throwable,E2 extends Throwable> Closure4_2<Target,Return,P1,P2,P3,P4,E1,E2> bind( Method4_2<Target,Return,P1,P2,P3,P4,E1,E2> method, Target object, P1 p1, P2 p2, P3 p3, P4 p4 ) {
        return new Closure4_2<Target,Return,P1,P2,P3,P4,E1,E2>( method, object, p1, p2, p3, p4 );
    }

    /**
     * Four parameters and three exception types with nothing bound. Only method and target reach
     * Closure4_3.
     */
    public static <Target,Return,P1,P2,P3,P4,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure4_3<Target,Return,P1,P2,P3,P4,E1,E2,E3> bind( Method4_3<Target,Return,P1,P2,P3,P4,E1,E2,E3> method, Target object ) {
        return new Closure4_3<Target,Return,P1,P2,P3,P4,E1,E2,E3>( method, object );
    }

    public static <Target,Return,P1,P2,P3,P4,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure4_3<Target,Return,P1,P2,P3,P4,E1,E2,E3> bind( Method4_3<Target,Return,P1,P2,P3,P4,E1,E2,E3> method, Target object, P1 p1 ) {
        return new Closure4_3<Target,Return,P1,P2,P3,P4,E1,E2,E3>( method, object, p1 );
    }

    public static <Target,Return,P1,P2,P3,P4,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure4_3<Target,Return,P1,P2,P3,P4,E1,E2,E3> bind( Method4_3<Target,Return,P1,P2,P3,P4,E1,E2,E3> method, Target object, P1 p1, P2 p2 ) {
        return new Closure4_3<Target,Return,P1,P2,P3,P4,E1,E2,E3>( method, object, p1, p2 );
    }

    public static <Target,Return,P1,P2,P3,P4,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure4_3<Target,Return,P1,P2,P3,P4,E1,E2,E3> bind( Method4_3<Target,Return,P1,P2,P3,P4,E1,E2,E3> method, Target object, P1 p1, P2 p2, P3 p3 ) {
        return new Closure4_3<Target,Return,P1,P2,P3,P4,E1,E2,E3>( method, object, p1, p2, p3 );
    }

    /**
     * Fully bound four-parameter, three-exception form; the constructor receives p1 through p4 in
     * order.
     */
    public static <Target,Return,P1,P2,P3,P4,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure4_3<Target,Return,P1,P2,P3,P4,E1,E2,E3> bind( Method4_3<Target,Return,P1,P2,P3,P4,E1,E2,E3> method, Target object, P1 p1, P2 p2, P3 p3, P4 p4 ) {
        return new Closure4_3<Target,Return,P1,P2,P3,P4,E1,E2,E3>( method, object, p1, p2, p3, p4 );
    }

    /**
     * Five parameters is the highest arity offered, giving six overloads per exception count. This
     * one binds none.
     */
    public static <Target,Return,P1,P2,P3,P4,P5> Closure5_0<Target,Return,P1,P2,P3,P4,P5> bind( Method5_0<Target,Return,P1,P2,P3,P4,P5> method, Target object ) {
        return new Closure5_0<Target,Return,P1,P2,P3,P4,P5>( method, object );
    }

    public static <Target,Return,P1,P2,P3,P4,P5> Closure5_0<Target,Return,P1,P2,P3,P4,P5> bind( Method5_0<Target,Return,P1,P2,P3,P4,P5> method, Target object, P1 p1 ) {
        return new Closure5_0<Target,Return,P1,P2,P3,P4,P5>( method, object, p1 );
    }

    public static <Target,Return,P1,P2,P3,P4,P5> Closure5_0<Target,Return,P1,P2,P3,P4,P5> bind( Method5_0<Target,Return,P1,P2,P3,P4,P5> method, Target object, P1 p1, P2 p2 ) {
        return new Closure5_0<Target,Return,P1,P2,P3,P4,P5>( method, object, p1, p2 );
    }

    public static <Target,Return,P1,P2,P3,P4,P5> Closure5_0<Target,Return,P1,P2,P3,P4,P5> bind( Method5_0<Target,Return,P1,P2,P3,P4,P5> method, Target object, P1 p1, P2 p2, P3 p3 ) {
        return new Closure5_0<Target,Return,P1,P2,P3,P4,P5>( method, object, p1, p2, p3 );
    }

    public static <Target,Return,P1,P2,P3,P4,P5> Closure5_0<Target,Return,P1,P2,P3,P4,P5> bind( Method5_0<Target,Return,P1,P2,P3,P4,P5> method, Target object, P1 p1, P2 p2, P3 p3, P4 p4 ) {
        return new Closure5_0<Target,Return,P1,P2,P3,P4,P5>( method, object, p1, p2, p3, p4 );
    }

    /**
     * Binds all five values. No overload accepts a sixth value, so a five-parameter method is the
     * largest that can be fully bound here.
     */
    public static <Target,Return,P1,P2,P3,P4,P5> Closure5_0<Target,Return,P1,P2,P3,P4,P5> bind( Method5_0<Target,Return,P1,P2,P3,P4,P5> method, Target object, P1 p1, P2 p2, P3 p3, P4 p4, P5 p5 ) {
        return new Closure5_0<Target,Return,P1,P2,P3,P4,P5>( method, object, p1, p2, p3, p4, p5 );
    }

    /**
     * Five parameters and one exception type with no values bound. Inference of P1 through P5
     * relies entirely on the Method5_1 argument.
     */
    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable> Closure5_1<Target,Return,P1,P2,P3,P4,P5,E1> bind( Method5_1<Target,Return,P1,P2,P3,P4,P5,E1> method, Target object ) {
        return new Closure5_1<Target,Return,P1,P2,P3,P4,P5,E1>( method, object );
    }

    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable> Closure5_1<Target,Return,P1,P2,P3,P4,P5,E1> bind( Method5_1<Target,Return,P1,P2,P3,P4,P5,E1> method, Target object, P1 p1 ) {
        return new Closure5_1<Target,Return,P1,P2,P3,P4,P5,E1>( method, object, p1 );
    }

    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable> Closure5_1<Target,Return,P1,P2,P3,P4,P5,E1> bind( Method5_1<Target,Return,P1,P2,P3,P4,P5,E1> method, Target object, P1 p1, P2 p2 ) {
        return new Closure5_1<Target,Return,P1,P2,P3,P4,P5,E1>( method, object, p1, p2 );
    }

    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable> Closure5_1<Target,Return,P1,P2,P3,P4,P5,E1> bind( Method5_1<Target,Return,P1,P2,P3,P4,P5,E1> method, Target object, P1 p1, P2 p2, P3 p3 ) {
        return new Closure5_1<Target,Return,P1,P2,P3,P4,P5,E1>( method, object, p1, p2, p3 );
    }

    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable> Closure5_1<Target,Return,P1,P2,P3,P4,P5,E1> bind( Method5_1<Target,Return,P1,P2,P3,P4,P5,E1> method, Target object, P1 p1, P2 p2, P3 p3, P4 p4 ) {
        return new Closure5_1<Target,Return,P1,P2,P3,P4,P5,E1>( method, object, p1, p2, p3, p4 );
    }

    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable> Closure5_1<Target,Return,P1,P2,P3,P4,P5,E1> bind( Method5_1<Target,Return,P1,P2,P3,P4,P5,E1> method, Target object, P1 p1, P2 p2, P3 p3, P4 p4, P5 p5 ) {
        return new Closure5_1<Target,Return,P1,P2,P3,P4,P5,E1>( method, object, p1, p2, p3, p4, p5 );
    }

    /**
     * Five parameters and two exception types with nothing bound. Its arguments match the other
     * two-argument forms, so only method's static type chooses it.
     */
    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable,E2 extends Throwable> Closure5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2> bind( Method5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2> method, Target object ) {
        return new Closure5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2>( method, object );
    }

    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable,E2 extends Throwable> Closure5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2> bind( Method5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2> method, Target object, P1 p1 ) {
        return new Closure5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2>( method, object, p1 );
    }

    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable,E2 extends Throwable> Closure5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2> bind( Method5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2> method, Target object, P1 p1, P2 p2 ) {
        return new Closure5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2>( method, object, p1, p2 );
    }

    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable,E2 extends Throwable> Closure5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2> bind( Method5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2> method, Target object, P1 p1, P2 p2, P3 p3 ) {
        return new Closure5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2>( method, object, p1, p2, p3 );
    }

    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable,E2 extends Throwable> Closure5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2> bind( Method5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2> method, Target object, P1 p1, P2 p2, P3 p3, P4 p4 ) {
        return new Closure5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2>( method, object, p1, p2, p3, p4 );
    }

    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable,E2 extends Throwable> Closure5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2> bind( Method5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2> method, Target object, P1 p1, P2 p2, P3 p3, P4 p4, P5 p5 ) {
        return new Closure5_2<Target,Return,P1,P2,P3,P4,P5,E1,E2>( method, object, p1, p2, p3, p4, p5 );
    }

    /**
     * Five parameters and three exception types with nothing bound. This is the largest
     * type-parameter list in the class: Target, Return, five P and three E.
     */
    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3> bind( Method5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3> method, Target object ) {
        return new Closure5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3>( method, object );
    }

    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3> bind( Method5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3> method, Target object, P1 p1 ) {
        return new Closure5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3>( method, object, p1 );
    }

    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3> bind( Method5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3> method, Target object, P1 p1, P2 p2 ) {
        return new Closure5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3>( method, object, p1, p2 );
    }

    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3> bind( Method5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3> method, Target object, P1 p1, P2 p2, P3 p3 ) {
        return new Closure5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3>( method, object, p1, p2, p3 );
    }

    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3> bind( Method5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3> method, Target object, P1 p1, P2 p2, P3 p3, P4 p4 ) {
        return new Closure5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3>( method, object, p1, p2, p3, p4 );
    }

    /**
     * The final overload binds every parameter of a Method5_3. Each of the seven arguments goes to
     * the Closure5_3 constructor unchanged and in order.
     */
    public static <Target,Return,P1,P2,P3,P4,P5,E1 extends Throwable,E2 extends Throwable,E3 extends Throwable> Closure5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3> bind( Method5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3> method, Target object, P1 p1, P2 p2, P3 p3, P4 p4, P5 p5 ) {
        return new Closure5_3<Target,Return,P1,P2,P3,P4,P5,E1,E2,E3>( method, object, p1, p2, p3, p4, p5 );
    }


}
