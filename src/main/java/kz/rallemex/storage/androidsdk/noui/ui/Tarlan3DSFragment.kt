/*
 * Runs the 3-D Secure v1 challenge. newInstance packs the API's form fields, ACS URL, PaReq,
 * transaction id and term URL into arguments. onCreateView builds a self-submitting HTML form from
 * them and loads it into a WebView. ReturnUrlClient watches finished page loads for the term URL
 * and then sends a result holding only the transaction id.
 */
package kz.rallemex.storage.androidsdk.noui.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import android.text.TextUtils.htmlEncode

/**
 * 3-D Secure v1: posts the challenge form (the API's fields, PaReq and TermUrl) to the ACS in a
 * WebView, as a page whose form submits itself. When the ACS sends the browser back to termUrl, the result goes out under
 * "TARLAN_3DS_REQUEST_KEY".
 */
class Tarlan3DSFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        // PaReq and TermUrl are put after the API's fields, so they replace any field of the same
        // name.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val fields = LinkedHashMap(arguments.getSerializable("formData") as Map<String, String>)
        val termUrl = arguments.getString("termUrl")!!
        fields["PaReq"] = arguments.getString("paReq")!!
        fields["TermUrl"] = termUrl
        return WebView(requireContext()).apply {
            // JavaScript is needed for the onload handler that submits the form.
            settings.javaScriptEnabled = true
            webViewClient = ReturnUrlClient(this@Tarlan3DSFragment, termUrl, arguments.getLong("transactionId"))
            // The page is loaded as data with no base URL; the form itself posts to the ACS URL.
            loadDataWithBaseURL(null, autoSubmitForm(arguments.getString("acsUrl")!!, fields), "text/html", "UTF-8", null)
        }
    }

    companion object {
        fun newInstance(formData: Map<String, String>, acsUrl: String, paReq: String, transactionId: Long, termUrl: String) =
            Tarlan3DSFragment().apply {
                // formData is copied into a HashMap because bundleOf stores it as a Serializable;
                // the field order is not kept.
                arguments = bundleOf(
                    "formData" to HashMap(formData),
                    "acsUrl" to acsUrl,
                    "paReq" to paReq,
                    "transactionId" to transactionId,
                    "termUrl" to termUrl
                )
            }

        /**
         * Every name, value and the action are HTML-escaped, so a quote or '<' cannot break the
         * markup; e.g. a&b is written as a&amp;b.
         */
        internal fun autoSubmitForm(action: String, fields: Map<String, String>): String =
            "<html><body onload=\"document.forms[0].submit()\"><form method=\"POST\" action=\"${htmlEncode(action)}\">" +
                fields.entries.joinToString("") {
                    "<input type=\"hidden\" name=\"${htmlEncode(it.key)}\" value=\"${htmlEncode(it.value)}\">"
                } +
                "</form></body></html>"
    }
}

/**
 * Reports once, when a page under returnUrl has finished loading.
 */
internal class ReturnUrlClient(
    private val fragment: Fragment,
    private val returnUrl: String,
    private val transactionId: Long
) : WebViewClient() {

    /**
     * Without this flag, every later finished load under the return URL, such as a redirect or
     * reload, would report again.
     */
    private var reported = false

    override fun onPageFinished(view: WebView?, url: String?) {
        // setFragmentResult goes through the parent FragmentManager, which the fragment only has
        // while it is added.
        if (!reported && url != null && url.startsWith(returnUrl) && fragment.isAdded) {
            reported = true
            fragment.setFragmentResult("TARLAN_3DS_REQUEST_KEY", bundleOf("transactionId" to transactionId))
        }
    }
}
