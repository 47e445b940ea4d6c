/*
 * Maps cursor offsets between raw input and a mask in which separator marks each input slot and
 * other characters are inserted; the first two mask characters always count as inserted.
 */
package cardmask;

import androidx.compose.ui.text.input.OffsetMapping;

import kotlin.text.StringsKt;

public final class CharMaskOffsetMapping implements OffsetMapping {
	
	public final char separator;
	public final String text;
	
	public CharMaskOffsetMapping(final String text, final char separator) {
		this.text = text;
		this.separator = separator;
	}
	
	public final int originalToTransformed(final int offset) {
		// Every mask character other than the separator after the first two shifts the offset
		int shift = 2;
		int index = 2;
		int transformed;
		while (index < (transformed = offset + shift)) {
			if (text.charAt(index++) != separator) {
				shift++;
			}
		}
		return transformed;
	}
	
	/**
	 * Subtracts the non-separator characters among the first offset positions; with mask "+7
	 * ##-##" and '#', offset 4 sees "+7 #", drops 3 and gives 1.
	 */
	public final int transformedToOriginal(final int offset) {
		final CharSequence prefix = StringsKt.take(text, offset);
		int count = 0;
		for (int i = 0; i < prefix.length(); i++) {
			if (prefix.charAt(i) != separator) {
				count++;
			}
		}
		return offset - count;
	}
}
