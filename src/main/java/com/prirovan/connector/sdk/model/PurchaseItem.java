package com.prirovan.connector.sdk.model;

/**
 * A product offered for purchase.
 */
public class PurchaseItem {
}
