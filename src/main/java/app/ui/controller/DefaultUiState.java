/*
 * PaymentScreenState with no data and one shared instance; equals matches any DefaultUiState and
 * hashCode is constant, so every instance counts as the same state.
 */
package app.ui.controller;

public final class DefaultUiState implements PaymentScreenState {
	
	public static final DefaultUiState instance = new DefaultUiState();
	
	@Override
	public final String toString() {
		return "Default";
	}
	
	@Override
	public final int hashCode() {
		return -683234524;
	}
	
	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (!(o instanceof DefaultUiState)) {
			return false;
		}
		return true;
	}
}
