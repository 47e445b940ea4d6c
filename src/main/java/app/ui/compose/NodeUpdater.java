package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;

public abstract class NodeUpdater {
	
	/**
	 * Sets the measure policy through composer and the resolved locals through localComposer, then
	 * hands back the composite-key-hash setter for the caller to apply.
	 */
	public static final Function2 updateNode(final ComposeUiNode.Companion companion,
											 final Composer composer, final
											 MeasurePolicy measurePolicy, final Composer localComposer,
																final CompositionLocalMap localMap) {
		Updater.set_impl(composer, measurePolicy, companion.getSetMeasurePolicy());
		Updater.set_impl(localComposer, localMap, companion.getSetResolvedCompositionLocals());
		return companion.getSetCompositeKeyHash();
	}
}
