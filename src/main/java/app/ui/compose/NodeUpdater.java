package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

import java.util.Objects;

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
		set(composer, measurePolicy, companion.getSetMeasurePolicy());
		set(localComposer, localMap, companion.getSetResolvedCompositionLocals());
		return companion.getSetCompositeKeyHash();
	}
	
	/**
	 * What Updater.set does, which Java can't call by name: records value and applies block when
	 * the node is new or the value changed.
	 */
	private static void set(final Composer composer, final Object value, final Function2 block) {
		if (composer.getInserting() || !Objects.equals(composer.rememberedValue(), value)) {
			composer.updateRememberedValue(value);
			composer.apply(value, block);
		}
	}
}
