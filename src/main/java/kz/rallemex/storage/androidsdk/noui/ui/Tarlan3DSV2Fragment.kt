package kz.rallemex.storage.androidsdk.noui.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * 3-D Secure v2 method step: posts threeDSMethodData to the method URL in a WebView and, when that
 * page has loaded, reports under "TARLAN_3DS_REQUEST_KEY" as the v1 screen does.
 */
class Tarlan3DSV2Fragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        val methodUrl = arguments.getString("methodUrl")!!
        return WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            webViewClient = ReturnUrlClient(this@Tarlan3DSV2Fragment, methodUrl, arguments.getLong("transactionId"))
            val form = Tarlan3DSFragment.autoSubmitForm(methodUrl, mapOf("threeDSMethodData" to arguments.getString("methodData")!!))
            loadDataWithBaseURL(null, form, "text/html", "UTF-8", null)
        }
    }

    companion object {
        fun newInstance(methodData: String, methodUrl: String, transactionId: Long) = Tarlan3DSV2Fragment().apply {
            arguments = bundleOf("methodData" to methodData, "methodUrl" to methodUrl, "transactionId" to transactionId)
        }
    }
}
