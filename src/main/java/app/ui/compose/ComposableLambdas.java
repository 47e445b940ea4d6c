/*
 * Holds one composable lambda, created once at class load from HandleItemLambda.INSTANCE under a
 * fixed key, not tracked, and shared by all callers.
 */
package app.ui.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
	
	public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(1930340962, false,
	                                                                                                  HandleItemLambda.INSTANCE);
}
