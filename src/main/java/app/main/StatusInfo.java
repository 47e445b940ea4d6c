package app.main;

/**
 * A result of loading a transaction: the transaction id and hash the next screen opens with.
 */
public interface StatusInfo {
	
	String hash();
	
	long transactionId();
}
