package com.pelbevan.core.network.rest.enums;

/**
 * Values of the "publicationInterval" attribute of an edition definition; each constant's name is
 * the attribute text and the text stored in Realm.
 */
public enum PublicationIntervalType {
    daily,
    weekly,
    monthly;

    /**
     * Returns the constant with exactly this name, or null for null and unknown text.
     */
    public static PublicationIntervalType getPublicationInterval(String value) {
        for (PublicationIntervalType type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        return null;
    }
}
