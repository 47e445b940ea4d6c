package kz.rallemex.storage.androidsdk.noui

/**
 * Holds the repository of the payment API. The API's base URL is a setting: the system property
 * "tarlan.apiUrl", or "tarlan.debugApiUrl" when the merchant starts the SDK in debug mode.
 */
object TarlanInstance {

    private var baseUrl = ""

    lateinit var tarlanRepository: TarlanRepository
        private set

    fun init(isDebug: Boolean) {
        baseUrl = System.getProperty(if (isDebug) "tarlan.debugApiUrl" else "tarlan.apiUrl", "")
        tarlanRepository = TarlanRepository(baseUrl)
    }

    /**
     * The model Coil loads for a store logo: its path on the payment API.
     */
    fun provideImage(logoFilePath: String): String = baseUrl + logoFilePath
}
