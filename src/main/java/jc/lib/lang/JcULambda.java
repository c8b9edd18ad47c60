/*
 * Functional interfaces for lambdas: one consumes a value, one maps it, one tests it.
 */
package jc.lib.lang;

public class JcULambda {

	@FunctionalInterface public interface JcLambda_T<T> {
		void run(T pT);
	}

	@FunctionalInterface public interface JcLambda_TrU<T, U> {
		U run(T pT);
	}

	@FunctionalInterface public interface JcGenericLambdaTest<T> {
		boolean run(T pT);
	}
}
