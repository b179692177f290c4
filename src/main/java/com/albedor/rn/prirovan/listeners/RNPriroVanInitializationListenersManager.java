/*
 * Holds initialization listeners in one static list shared across the process, in the order they
 * were added and with duplicates allowed, until clearListeners empties it. getListeners returns
 * the live list, so changes made by callers affect it.
 */
package com.albedor.rn.prirovan.listeners;

import java.util.ArrayList;
import java.util.List;

public class RNPriroVanInitializationListenersManager {

	private static List<RNPriroVanInitializationListener> initializationListeners = new ArrayList<>();

	public static List<RNPriroVanInitializationListener> getListeners() {
		return initializationListeners;
	}

	public static void addListener(RNPriroVanInitializationListener listener) {
		initializationListeners.add(listener);
	}

	public static void clearListeners() {
		initializationListeners.clear();
	}
}
