/*
 * Stateless MainState with one shared instance; equals accepts any LoadingScreen and hashCode is a
 * constant, so all instances compare and hash alike.
 */
package app.main;

public final class LoadingScreen implements MainState {
	
	public static final LoadingScreen instance = new LoadingScreen();
	
	@Override
	public final String toString() {
		return "Loading";
	}
	
	@Override
	public final int hashCode() {
		return 1932680639;
	}
	
	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (!(o instanceof LoadingScreen)) {
			return false;
		}
		return true;
	}
}
