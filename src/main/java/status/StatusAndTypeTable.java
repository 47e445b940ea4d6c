/*
 * Holds two ordinal tables under short names: typeMap marks CardLink as 1 and every other type as
 * 0, while statusMap gives Success 1, Fail 2, Refund 3 and others 0.
 */
package status;

import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel;
import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStatusModel;

public abstract class StatusAndTypeTable {
	public static final int[] typeMap;
	public static final int[] statusMap;

	static {
		// Arrays are sized from values(), so any ordinal indexes in range; a NoSuchFieldError
		// leaves the missing constant's slot 0.
		int[] typeArray = new int[TarlanTransactionDescriptionModel.TransactionType.values().length];
		try {
			typeArray[TarlanTransactionDescriptionModel.TransactionType.CardLink.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		typeMap = typeArray;
		int[] statusArray = new int[TarlanTransactionStatusModel.values().length];
		try {
			statusArray[TarlanTransactionStatusModel.Success.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			statusArray[TarlanTransactionStatusModel.Fail.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			statusArray[TarlanTransactionStatusModel.Refund.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		statusMap = statusArray;
	}
}
