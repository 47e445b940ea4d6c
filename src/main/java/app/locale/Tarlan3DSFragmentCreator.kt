package app.locale

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.github.terrakok.cicerone.androidx.Creator
import kz.rallemex.storage.androidsdk.noui.ui.Tarlan3DSFragment

class Tarlan3DSFragmentCreator(
    val transactionId: Long,
    val acsUrl: String,
    val paReq: String,
    val termUrl: String,
    val formData: Map<String, String>
) : Creator<FragmentFactory, Fragment> {

    override fun create(fragmentFactory: FragmentFactory): Fragment {
        // newInstance takes formData first and transactionId fourth, unlike the constructor order.
        return Tarlan3DSFragment.newInstance(formData, acsUrl, paReq, transactionId, termUrl)
    }
}
