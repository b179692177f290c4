package com.albedor.rn.prirovan.listeners;

/**
 * Called when initialization completes. Instances are held in
 * RNPriroVanInitializationListenersManager.
 */
public interface RNPriroVanInitializationListener {
	void onInitializationComplete();
}
