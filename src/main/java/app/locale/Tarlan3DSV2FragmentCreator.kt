package app.locale

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import kz.rallemex.storage.androidsdk.noui.ui.Tarlan3DSV2Fragment

class Tarlan3DSV2FragmentCreator(
    val transactionId: Long,
    val methodData: String,
    val action: String
) : Creator<FragmentFactory, Fragment> {

    /**
     * newInstance takes methodData, the method URL (action), then transactionId, which is not the
     * constructor order.
     */
    override fun create(fragmentFactory: FragmentFactory): Fragment = Tarlan3DSV2Fragment
        .newInstance(methodData, action, transactionId)
}
