package cardmask;

import androidx.compose.ui.text.input.OffsetMapping;

import kotlin.ranges.RangesKt;

public final class SpacedDigitsOffsetMapping implements OffsetMapping {
    
    @Override
    public final int originalToTransformed(int offset) {
        // One space per full group of four digits, at most three: 9 becomes 11, 16 becomes 19.
        // Only 16 digits are shown, so any later offset stays at the end of the 19 characters.
        return RangesKt.coerceAtMost(offset + RangesKt.coerceAtMost(offset / 4, 3), 19);
    }
    
    @Override
    public final int transformedToOriginal(int offset) {
        // Drops one per five shown characters: 11 becomes 9, 19 becomes 16.
        return RangesKt.coerceAtLeast(offset - offset / 5, 0);
    }
}
