/*
 * Each invocation returns the TarlanInput from the activity intent's "launcher" extra and throws
 * if it is missing.
 */
package app.locale

import kz.rallemex.storage.androidsdk.TarlanInput
import kz.rallemex.storage.androidsdk.sdk.TarlanActivity

class LauncherInputProvider(
    val activity: TarlanActivity
) : () -> TarlanInput {

    override fun invoke(): TarlanInput = activity.intent.getParcelableExtra("launcher")!!
}
