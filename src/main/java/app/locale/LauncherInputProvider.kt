package app.locale

import android.app.Activity
import kz.rallemex.storage.androidsdk.TarlanInput
import kz.rallemex.storage.androidsdk.sdk.TarlanActivity

class LauncherInputProvider(
    val activity: TarlanActivity
) : () -> TarlanInput {

    /**
     * Throws if the launching intent has no "launcher" TarlanInput extra.
     */
    override fun invoke(): TarlanInput = (activity as Activity).intent.getParcelableExtra("launcher")!!
}
