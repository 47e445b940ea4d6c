/*
 * Data-free PaymentScreenState reached through its single shared instance; any two LoadingUiState
 * objects are equal and share one constant hash code.
 */
package app.ui.controller;

public final class LoadingUiState implements PaymentScreenState {
	
	public static final LoadingUiState instance = new LoadingUiState();
	
	@Override
	public final String toString() {
		return "Loading";
	}
	
	@Override
	public final int hashCode() {
		return -1891387873;
	}
	
	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (!(o instanceof LoadingUiState)) {
			return false;
		}
		return true;
	}
}
