/*
 * Result state holding the fetched transaction description.
 */
package status

import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel

data class Success(
    val transactionDescriptionModel: TarlanTransactionDescriptionModel
) : TransactionResult
