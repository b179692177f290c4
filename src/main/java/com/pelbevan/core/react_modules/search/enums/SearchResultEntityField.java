package com.pelbevan.core.react_modules.search.enums;

/**
 * Keys of the maps sent to JavaScript; each constant's name is the key text.
 */
public enum SearchResultEntityField {
    articleId,
    body,
    editionDefId,
    pageDocId,
    pageNumber,
    publicationDate,
    title
}
