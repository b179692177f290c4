/*
 * Creates one process-wide RNPriroVanPurchaseHandler on first use and returns it on every call, so
 * all callers share its listener list.
 */
package com.albedor.rn.prirovan.purchase;

public class RNPriroVanPurchaseHandlerManager {

	private static RNPriroVanPurchaseHandler handler;

	private RNPriroVanPurchaseHandlerManager() {
		// not instantiable, use getHandler()
	}

	public static RNPriroVanPurchaseHandler getHandler() {
		if (handler == null) {
			// The second null check inside the lock stops two threads that both saw null from each
			// creating a handler.
			synchronized (RNPriroVanPurchaseHandlerManager.class) {
				if (handler == null) {
					handler = new RNPriroVanPurchaseHandler();
				}
			}
		}
		return handler;
	}
}
