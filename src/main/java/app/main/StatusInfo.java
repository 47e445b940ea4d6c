package app.main;

/**
 * A result of loading a transaction: getTimestamp carries the transaction id and getMessage the
 * hash.
 */
public interface StatusInfo {
	
	String getMessage();
	
	long getTimestamp();
}
