package app.main;

/**
 * Pairs a status string with a long timestamp.
 */
public interface StatusInfo {
	
	String getStatus();
	
	long getTimestamp();
}
