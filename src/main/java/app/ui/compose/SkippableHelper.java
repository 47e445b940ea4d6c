/*
 * Runs content with the updater, composer and changed bits, then opens a replaceable group keyed
 * by groupKey, which the caller has to end afterwards.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;

import kotlin.jvm.functions.Function3;

public abstract class SkippableHelper {
	
	public static final void SkippableHelper(final int changed, final Function3 content,
											 final SkippableUpdater updater, final Composer composer,
											 final int groupKey) {
		content.invoke(updater, composer, changed);
		composer.startReplaceableGroup(groupKey);
	}
}
