/*
 * Derives the payment screen's display flags once, at construction, from the transaction
 * description and whether the caller allows Google Pay.
 */
package app.ui.controller

import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel

class TransactionFlags(transactionDescription: TarlanTransactionDescriptionModel, allowGooglePay: Boolean) {
  /**
   * isNotOut, useProjectTitlePlaceHolder and useProjectTitleAmountFee follow one rule: true for
   * every transaction type except Out.
   */
  val isNotOut: Boolean = transactionDescription.type != TarlanTransactionDescriptionModel.TransactionType.Out
  /**
   * Constant true, whatever the description holds.
   */
  val areFieldsEnabled: Boolean = true
  val useProjectTitlePlaceHolder: Boolean = transactionDescription.type != TarlanTransactionDescriptionModel.TransactionType.Out
  val useProjectTitleAmountFee: Boolean = transactionDescription.type != TarlanTransactionDescriptionModel.TransactionType.Out
  /**
   * Both sides must hold: hasGooglePay true with allowGooglePay false gives false.
   */
  val useGooglePay: Boolean = transactionDescription.hasGooglePay && allowGooglePay
  val isNotIn: Boolean = transactionDescription.type != TarlanTransactionDescriptionModel.TransactionType.In
  /**
   * The form is hidden only for CardLink transactions.
   */
  val showForm: Boolean = transactionDescription.type != TarlanTransactionDescriptionModel.TransactionType.CardLink
  /**
   * A required field is always shown; the phone flags below use the same rule.
   */
  val showEmail: Boolean = transactionDescription.requiredEmail || transactionDescription.hasEmail
  val requiredEmail: Boolean = transactionDescription.requiredEmail
  val showPhone: Boolean = transactionDescription.requiredPhone || transactionDescription.hasPhone
  val requiredPhone: Boolean = transactionDescription.requiredPhone
  val showSavedCards: Boolean = transactionDescription.hasDefaultCard
}
