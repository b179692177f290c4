/*
 * Passes SDK purchase results on to every registered PurchaseHandler in the order they were added.
 * Because it is a PurchaseHandler itself, it can stand wherever a single handler is expected.
 */
package com.albedor.rn.prirovan.purchase;

import com.prirovan.connector.sdk.controller.PurchaseHandler;

import java.util.ArrayList;
import java.util.List;

public class RNPriroVanPurchaseHandler implements PurchaseHandler {

	private List<PurchaseHandler> _purchaseHandlers = new ArrayList<PurchaseHandler>();

	public void addListener(PurchaseHandler purchaseHandler) {
		_purchaseHandlers.add(purchaseHandler);
	}

	/**
	 * If the same handler was added twice, only its first entry is removed.
	 */
	public void removeListener(PurchaseHandler purchaseHandler) {
		_purchaseHandlers.remove(purchaseHandler);
	}

	@Override
	public void onPurchaseSuccess() {
		// Iterating over a copy lets a handler add or remove listeners during the callback without
		// a ConcurrentModificationException.
		for (PurchaseHandler purchaseHandler : new ArrayList<>(_purchaseHandlers)) {
			purchaseHandler.onPurchaseSuccess();
		}
	}

	@Override
	public void onPurchaseFailure(int i, String s) {
		for (PurchaseHandler purchaseHandler : new ArrayList<>(_purchaseHandlers)) {
			purchaseHandler.onPurchaseFailure(i, s);
		}
	}
}
