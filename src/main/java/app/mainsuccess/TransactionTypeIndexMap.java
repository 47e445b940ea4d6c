/*
 * Indexes TransactionType ordinals to the case numbers In 1, Out 2 and CardLink 3, leaving 0 for
 * any other constant. Sizing the array from values() keeps every ordinal in range, and each
 * NoSuchFieldError catch leaves a constant missing at run time at 0.
 */
package app.mainsuccess;

import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel;

public abstract class TransactionTypeIndexMap {
	public static final int[] $SwitchMap$kz$rallemex$storage$androidsdk$noui$TarlanTransactionDescriptionModel$TransactionType;

	static {
		int[] intArray = new int[TarlanTransactionDescriptionModel.TransactionType.values().length];
		try {
			intArray[TarlanTransactionDescriptionModel.TransactionType.In.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			intArray[TarlanTransactionDescriptionModel.TransactionType.Out.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			intArray[TarlanTransactionDescriptionModel.TransactionType.CardLink.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$kz$rallemex$storage$androidsdk$noui$TarlanTransactionDescriptionModel$TransactionType = intArray;
	}
}
