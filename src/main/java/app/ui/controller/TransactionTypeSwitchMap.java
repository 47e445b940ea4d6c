/*
 * Indexes TransactionType ordinals to the case numbers Out 1, In 2 and CardLink 3, with 0 for
 * others. This numbering differs from app.mainsuccess.TransactionTypeIndexMap, so the two tables
 * cannot stand in for each other. A NoSuchFieldError leaves that constant's slot 0.
 */
package app.ui.controller;

import kz.rallemex.storage.androidsdk.noui.TarlanTransactionDescriptionModel;

public abstract class TransactionTypeSwitchMap {
	public static final int[] $SwitchMap$kz$rallemex$storage$androidsdk$noui$TarlanTransactionDescriptionModel$TransactionType;

	static {
		int[] intArray = new int[TarlanTransactionDescriptionModel.TransactionType.values().length];
		try {
			intArray[TarlanTransactionDescriptionModel.TransactionType.Out.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			intArray[TarlanTransactionDescriptionModel.TransactionType.In.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			intArray[TarlanTransactionDescriptionModel.TransactionType.CardLink.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		$SwitchMap$kz$rallemex$storage$androidsdk$noui$TarlanTransactionDescriptionModel$TransactionType = intArray;
	}
}
