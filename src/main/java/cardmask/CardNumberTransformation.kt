/*
 * Displays at most 16 characters of card text in groups of four separated by spaces, while the
 * stored text stays unchanged.
 */
package cardmask

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class CardNumberTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        var output = ""

        val newString = text.text
            .let {
                if (text.length >= 16) {
                    it.substring(0..15)
                } else {
                    it
                }
            }

        newString.forEachIndexed { i, char ->
            output += char
            // Spaces follow indexes 3, 7 and 11 but not 15, so 12345678 shows as "1234 5678" with
            // a trailing space.
            if (i % 4 == 3 && i != 15) {
                output += " "
            }
        }

        return TransformedText(AnnotatedString(output), SpacedDigitsOffsetMapping())
    }
}
