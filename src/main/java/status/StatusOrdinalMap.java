/*
 * Maps each TarlanTransactionStatusModel ordinal to 1 for Success, 2 for Fail, 3 for Refund and 0
 * otherwise. A constant not found at run time throws NoSuchFieldError, which is caught so its slot
 * just stays 0.
 */
package status;

import kz.rallemex.storage.androidsdk.noui.TarlanTransactionStatusModel;

public abstract class StatusOrdinalMap {
	public static final int[] $SwitchMap$kz$rallemex$storage$androidsdk$noui$TarlanTransactionStatusModel;

	static {
		int[] intArray = new int[TarlanTransactionStatusModel.values().length];
		try {
			intArray[TarlanTransactionStatusModel.Success.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			intArray[TarlanTransactionStatusModel.Fail.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			intArray[TarlanTransactionStatusModel.Refund.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$kz$rallemex$storage$androidsdk$noui$TarlanTransactionStatusModel = intArray;
	}
}
