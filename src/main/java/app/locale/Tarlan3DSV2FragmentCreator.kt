package app.locale

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import kz.rallemex.storage.androidsdk.noui.ui.Tarlan3DSV2Fragment

class Tarlan3DSV2FragmentCreator(
    val amount: Long,
    val sessionId: String,
    val callbackUrl: String,
    val token: String
) : Creator<FragmentFactory, Fragment> {

    /**
     * newInstance takes sessionId, callbackUrl, amount, token, which is not the constructor order.
     */
    override fun create(fragmentFactory: FragmentFactory): Fragment = Tarlan3DSV2Fragment
        .newInstance(sessionId, callbackUrl, amount, token)
}
