/*
 * Three-state result shared by the card and contact field validators.
 */
package app.forms

enum class CardFieldValidation {
    Empty,
    Valid,
    Invalid
}
