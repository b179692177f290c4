package com.prirovan.connector.sdk.model;

/**
 * A product offered for purchase.
 */
public class PurchaseItem {
    private final String productId;
    private final String title;
    private final String price;
    private final String description;

    public PurchaseItem(String productId, String title, String price, String description) {
        this.productId = productId;
        this.title = title;
        this.price = price;
        this.description = description;
    }

    public String getProductId() {
        return productId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return the formatted price, including the currency
     */
    public String getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }
}
