package com.prirovan.connector.sdk.controller;

/**
 * Common type of the handlers that receive purchase results. {@link PurchaseHandlerDelegate}
 * passes each result on in the form the given handler declares, see {@link PurchaseHandler}.
 */
public interface PurchaseResultHandler {
}
