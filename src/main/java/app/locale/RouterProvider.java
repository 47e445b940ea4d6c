package app.locale;

import com.github.terrakok.cicerone.Router;

import kz.rallemex.storage.androidsdk.sdk.TarlanActivity;

public abstract class RouterProvider {
	
	/**
	 * Returns the router of the Cicerone held statically by TarlanActivity.
	 */
	public static Router getRouter() {
		return TarlanActivity.cicerone.getRouter();
	}
}
