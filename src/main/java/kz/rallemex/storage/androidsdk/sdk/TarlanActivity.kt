/*
 * Hosts the flow in a single fragment container. On creation it reads the launch input,
 * initialises the shared instance with the input's debug flag, applies a locale and sets the input
 * screen as the navigation root. Navigation commands reach the screen only while the activity is
 * resumed, because the navigator is attached in onResumeFragments and removed again in onPause.
 */
package kz.rallemex.storage.androidsdk.sdk

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.locale.LauncherInputProvider
import app.locale.LocaleUtils
import app.locale.RouterProvider
import app.locale.TarlanInputFragmentCreator
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.androidx.AppNavigator
import com.github.terrakok.cicerone.androidx.FragmentScreen
import java.util.Locale
import kz.rallemex.storage.androidsdk.R
import kz.rallemex.storage.androidsdk.TarlanInput
import kz.rallemex.storage.androidsdk.noui.TarlanInstance

class TarlanActivity : AppCompatActivity() {

    private val navigator = AppNavigator(this, R.id.fragment_container)
    
    private val tarlanInput: TarlanInput by lazy(LauncherInputProvider(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity)
        TarlanInstance.init(tarlanInput.isDebug)

        // Both "kk" and "kz" select Kazakh; anything unknown falls back to Russian
        val locale = tarlanInput.localeCode?.lowercase(Locale.ROOT).run {
            // run is also called on a null code, so a missing code becomes "ru"; a code of "KZ"
            // lowercases to "kz" and maps to "kk".
            if (this in listOf("kk", "kz")) "kk"
            else if (this == "en") "en"
            else "ru"
        }

        LocaleUtils.setLocale(baseContext, locale)
        RouterProvider.getRouter().newRootScreen(FragmentScreen(fragmentCreator = TarlanInputFragmentCreator(tarlanInput)))
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        cicerone.getNavigatorHolder().setNavigator(navigator)
    }

    override fun onPause() {
        cicerone.getNavigatorHolder().removeNavigator()
        super.onPause()
    }

    companion object {
        /**
         * One Cicerone instance per process, shared by every TarlanActivity.
         */
        @JvmField
        internal val cicerone = Cicerone.create()
    }
}
