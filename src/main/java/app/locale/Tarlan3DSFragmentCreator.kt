package app.locale

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import kz.rallemex.storage.androidsdk.noui.ui.Tarlan3DSFragment

class Tarlan3DSFragmentCreator(
    val transactionId: Long,
    val termUrl: String,
    val action: String,
    val params: Map<String, String>
) : Creator<FragmentFactory, Fragment> {

    override fun create(fragmentFactory: FragmentFactory): Fragment {
        // newInstance takes the form fields first and transactionId fourth, unlike the constructor
        // order. The action is the ACS URL, and PaReq travels among the params.
        return Tarlan3DSFragment.newInstance(params, action, params["PaReq"].orEmpty(), transactionId, termUrl)
    }
}
