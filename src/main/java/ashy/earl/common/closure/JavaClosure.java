package ashy.earl.common.closure;

/**
 * Closures that run a java {@link Method} on a target.
 */
public class JavaClosure {

	/**
	 * Closure of five params
	 * @param <Target> class where the Closure target to
	 * @param <Return> Closure Return
	 * @param <P1> type of the param
	 * @param <P2> type of the param
	 * @param <P3> type of the param
	 * @param <P4> type of the param
	 * @param <P5> type of the param
	 * @param <Error> type of the exception throw in Closure
	 */
	public static abstract class JavaClosure5<Target, Return, P1, P2, P3, P4, P5, Error extends Throwable>
	extends Closure5<Return, P1, P2, P3, P4, P5, Error> {

		/**
		 * The params holder is stored as given, not copied. setParams and the subclasses' execute
		 * write into it, so every getter reads the latest values.
		 */
		final Method<Target, Return, Params5<P1, P2, P3, P4, P5>, Error> mMethod;
		final Target mTarget;
		final Params5<P1, P2, P3, P4, P5> mParams;

		public JavaClosure5(Method<Target, Return, Params5<P1, P2, P3, P4, P5>, Error> method, Target target,
							Params5<P1, P2, P3, P4, P5> params) {
			mMethod = method;
			mTarget = target;
			mParams = params;

			// Run info is obtained once per closure, keyed by the method, and only when
			// PROFILE_DEBUG is set. Otherwise mRunInfo is left as it is.
			if (PROFILE_DEBUG) {
				mRunInfo = RunInfo.obtain(method);
			}
		}

		@Override
		public P1 getP1() {
			return mParams.p1;
		}

		@Override
		public P2 getP2() {
			return mParams.p2;
		}

		@Override
		public P3 getP3() {
			return mParams.p3;
		}

		@Override
		public P4 getP4() {
			return mParams.p4;
		}

		@Override
		public P5 getP5() {
			return mParams.p5;
		}

		/**
		 * Overwrites all five slots at once, null included. A single slot cannot be set without
		 * passing the others.
		 */
		@Override
		public void setParams(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5) {
			mParams.p1 = p1;
			mParams.p2 = p2;
			mParams.p3 = p3;
			mParams.p4 = p4;
			mParams.p5 = p5;
		}
	}

	/**
	 * Closure of four params
	 * @param <Target> class where the Closure target to
	 * @param <Return> Closure Return
	 * @param <P1> type of the param
	 * @param <P2> type of the param
	 * @param <P3> type of the param
	 * @param <P4> type of the param
	 * @param <Error> type of the exception throw in Closure
	 */
	public static abstract class JavaClosure4<Target, Return, P1, P2, P3, P4, Error extends Throwable>
	extends Closure4<Return, P1, P2, P3, P4, Error> {

		/**
		 * Same layout as JavaClosure5 with four slots. The holder is shared, not copied, so
		 * setParams changes what later runs receive.
		 */
		final Method<Target, Return, Params4<P1, P2, P3, P4>, Error> mMethod;
		final Target mTarget;
		final Params4<P1, P2, P3, P4> mParams;

		public JavaClosure4(Method<Target, Return, Params4<P1, P2, P3, P4>, Error> method, Target target,
							Params4<P1, P2, P3, P4> params) {
			mMethod = method;
			mTarget = target;
			mParams = params;

			if (PROFILE_DEBUG) {
				mRunInfo = RunInfo.obtain(method);
			}
		}

		@Override
		public P1 getP1() {
			return mParams.p1;
		}

		@Override
		public P2 getP2() {
			return mParams.p2;
		}

		@Override
		public P3 getP3() {
			return mParams.p3;
		}

		@Override
		public P4 getP4() {
			return mParams.p4;
		}

		/**
		 * Overwrites all four slots at once, null included.
		 */
		@Override
		public void setParams(P1 p1, P2 p2, P3 p3, P4 p4) {
			mParams.p1 = p1;
			mParams.p2 = p2;
			mParams.p3 = p3;
			mParams.p4 = p4;
		}
	}

	/**
	 * Closure of three params
	 * @param <Target> class where the Closure target to
	 * @param <Return> Closure Return
	 * @param <P1> type of the param
	 * @param <P2> type of the param
	 * @param <P3> type of the param
	 * @param <Error> type of the exception throw in Closure
	 */
	public static abstract class JavaClosure3<Target, Return, P1, P2, P3, Error extends Throwable>
	extends Closure3<Return, P1, P2, P3, Error> {

		/**
		 * Three-slot version. The holder is kept by reference and updated in place.
		 */
		final Method<Target, Return, Params3<P1, P2, P3>, Error> mMethod;
		final Target mTarget;
		final Params3<P1, P2, P3> mParams;

		public JavaClosure3(Method<Target, Return, Params3<P1, P2, P3>, Error> method, Target target,
							Params3<P1, P2, P3> params) {
			mMethod = method;
			mTarget = target;
			mParams = params;

			if (PROFILE_DEBUG) {
				mRunInfo = RunInfo.obtain(method);
			}
		}

		@Override
		public P1 getP1() {
			return mParams.p1;
		}

		@Override
		public P2 getP2() {
			return mParams.p2;
		}

		@Override
		public P3 getP3() {
			return mParams.p3;
		}

		@Override
		public void setParams(P1 p1, P2 p2, P3 p3) {
			mParams.p1 = p1;
			mParams.p2 = p2;
			mParams.p3 = p3;
		}
	}

	/**
	 * Closure of two params
	 * @param <Target> class where the Closure target to
	 * @param <Return> Closure Return
	 * @param <P1> type of the param
	 * @param <P2> type of the param
	 * @param <Error> type of the exception throw in Closure
	 */
	public static abstract class JavaClosure2<Target, Return, P1, P2, Error extends Throwable>
	extends Closure2<Return, P1, P2, Error> {

		/**
		 * Two-slot version. The holder is kept by reference and updated in place.
		 */
		final Method<Target, Return, Params2<P1, P2>, Error> mMethod;
		final Target mTarget;
		final Params2<P1, P2> mParams;

		public JavaClosure2(Method<Target, Return, Params2<P1, P2>, Error> method, Target target,
							Params2<P1, P2> params) {
			mMethod = method;
			mTarget = target;
			mParams = params;

			if (PROFILE_DEBUG) {
				mRunInfo = RunInfo.obtain(method);
			}
		}

		@Override
		public P1 getP1() {
			return mParams.p1;
		}

		@Override
		public P2 getP2() {
			return mParams.p2;
		}

		@Override
		public void setParams(P1 p1, P2 p2) {
			mParams.p1 = p1;
			mParams.p2 = p2;
		}
	}

	/**
	 * Closure of one params
	 * @param <Target> class where the Closure target to
	 * @param <Return> Closure Return
	 * @param <P1> type of the param
	 * @param <Error> type of the exception throw in Closure
	 */
	public static abstract class JavaClosure1<Target, Return, P1, Error extends Throwable>
	extends Closure1<Return, P1, Error> {

		/**
		 * One-slot version. The holder is kept by reference and updated in place.
		 */
		final Method<Target, Return, Params1<P1>, Error> mMethod;
		final Target mTarget;
		final Params1<P1> mParams;

		public JavaClosure1(Method<Target, Return, Params1<P1>, Error> method, Target target,
						Params1<P1> params) {
			mMethod = method;
			mTarget = target;
			mParams = params;

			if (PROFILE_DEBUG) {
				mRunInfo = RunInfo.obtain(method);
			}
		}

		@Override
		public P1 getP1() {
			return mParams.p1;
		}

		@Override
		public void setParams(P1 p1) {
			mParams.p1 = p1;
		}
	}

	/**
	 * Closure without param
	 * @param <Target> class where the Closure target to
	 * @param <Return> Closure Return
	 * @param <Error> type of the exception throw in Closure
	 */
	public static abstract class JavaClosure0<Target, Return, Error extends Throwable>
	extends Closure0<Return, Error> {

		/**
		 * Params0 holds no values and has no getters or setParams. It is still passed to
		 * Method.run like the other arities.
		 */
		final Method<Target, Return, Params0, Error> mMethod;
		final Target mTarget;
		final Params0 mParams;

		public JavaClosure0(Method<Target, Return, Params0, Error> method, Target target,
						Params0 params) {
			mMethod = method;
			mTarget = target;
			mParams = params;

			if (PROFILE_DEBUG) {
				mRunInfo = RunInfo.obtain(method);
			}
		}
	}
}
