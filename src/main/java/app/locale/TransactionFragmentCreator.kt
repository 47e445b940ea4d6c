/*
 * Creates a TransactionFragment and passes the transaction id and hash in its arguments Bundle
 * under "transactionId" and "hash".
 */
package app.locale

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import status.TransactionFragment

class TransactionFragmentCreator(
    val transactionId: Long,
    val hash: String
) : Creator<FragmentFactory, Fragment> {

    /**
     * The fragmentFactory argument is ignored, and each call builds a new fragment.
     */
    override fun create(fragmentFactory: FragmentFactory): Fragment {
        val fragment = TransactionFragment()
        val bundle = Bundle()
        bundle.putLong("transactionId", transactionId)
        bundle.putString("hash", hash)
        fragment.arguments = bundle
        return fragment
    }
}
