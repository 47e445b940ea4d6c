/*
 * Builds a MainFragment whose arguments carry the given TarlanInput and an isResume flag.
 */
package app.locale

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import app.main.MainFragment
import com.github.terrakok.cicerone.androidx.Creator
import kz.rallemex.storage.androidsdk.TarlanInput

class TarlanInputFragmentCreator(val input: TarlanInput) : Creator<FragmentFactory, Fragment> {

    /**
     * This is a fixed false, so every fragment made here gets isResume set to false.
     */
    val resume = false

    override fun create(fragmentFactory: FragmentFactory): Fragment {
        val fragment = MainFragment()
        val bundle = Bundle()
        // Uses the same "launcher" key that LauncherInputProvider reads from the intent.
        bundle.putParcelable("launcher", input)
        bundle.putBoolean("isResume", resume)
        fragment.arguments = bundle
        return fragment
    }
}
