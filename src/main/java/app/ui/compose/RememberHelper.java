/*
 * Records value as the composer's remembered value, then applies block with applyValue; neither
 * step first compares against the previous value.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public abstract class RememberHelper {
	
	public static final void rememberHelper(final int value, final Composer composer, final int applyValue,
	                                        final Function2 block) {
		composer.updateRememberedValue(value);
		composer.apply(applyValue, block);
	}
}
