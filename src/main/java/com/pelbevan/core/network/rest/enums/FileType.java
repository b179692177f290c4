package com.pelbevan.core.network.rest.enums;

/**
 * Kinds of downloaded files. The lower-cased name is the file extension, e.g. PDF gives ".pdf".
 */
public enum FileType {
    PDF,
    ZIP,
    JPG,
    PNG;

    /**
     * Maps a file type text such as "jpg" to its constant, ignoring case; null and unknown text give
     * null.
     */
    public static FileType getTypeForString(String type) {
        for (FileType fileType : values()) {
            if (fileType.name().equalsIgnoreCase(type)) {
                return fileType;
            }
        }
        return null;
    }
}
