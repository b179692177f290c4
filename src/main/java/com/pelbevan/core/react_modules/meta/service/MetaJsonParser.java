/*
 * Reads a metadata file through FileService, parses it as a JSON object and flattens its top level
 * into a map from key to string value. The public methods then convert the string keys to numbers:
 * long for articles, editions and edition definitions, int for pages. They either return the whole
 * map or look up a single id. Read and JSON errors propagate to the caller as exceptions.
 */
package com.pelbevan.core.react_modules.meta.service;

import com.meldelio.Meldelio;
import com.pelbevan.core.storage.FileService;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class MetaJsonParser {

  private FileService fileService;

  @Inject
  public MetaJsonParser(FileService fileService) {

    this.fileService = fileService;
  }

  public Map<Long, String> getArticlesFromArticlesMetadata(String articlesMetadataLocation) throws Exception {
      Meldelio.evaluateEvent(this, "getArticlesFromArticlesMetadata", new Object[]{articlesMetadataLocation});

    return getLongMapFromStringMap(getFirstLevelOfTheMetadata(articlesMetadataLocation));
  }

  /**
   * Returns null when no key matches editionId after conversion. The whole file is still read and
   * converted for this single lookup.
   */
  public String getEditionFromEditionMetadata(long editionId, String editionMetadataLocation) throws Exception {
      Meldelio.evaluateEvent(this, "getEditionFromEditionMetadata", new Object[]{editionId, editionMetadataLocation});

    return getLongMapFromStringMap(getFirstLevelOfTheMetadata(editionMetadataLocation)).get(editionId);
  }

  public String getEditionDefFromPublicationMetadata(long editionDefId, String publicationsMetadataLocation)
          throws Exception {
      Meldelio.evaluateEvent(this, "getEditionDefFromPublicationMetadata", new Object[]{editionDefId, publicationsMetadataLocation});

    return getLongMapFromStringMap(getFirstLevelOfTheMetadata(publicationsMetadataLocation)).get(editionDefId);
  }

  public Map<Integer, String> getPagesFromPagesMetadata(String pagesMetadataLocation) throws Exception {
      Meldelio.evaluateEvent(this, "getPagesFromPagesMetadata", new Object[]{pagesMetadataLocation});

    return getIntegerMapFromStringMap(getFirstLevelOfTheMetadata(pagesMetadataLocation));
  }

  private Map<String, String> getFirstLevelOfTheMetadata(String path) throws Exception {
      Meldelio.evaluateEvent(this, "getFirstLevelOfTheMetadata", new Object[]{path});

    final String fileText = fileService.readFileFromFileSystem(path);
    final Map<String, String> firstLevelMap = new HashMap<>();
    final JSONObject jsonObject = new JSONObject(fileText);
    // org.json returns null from names() on an object with no keys, so this check makes file
    // content "{}" yield an empty map instead of failing.
    if (jsonObject.length() > 0) {
      final JSONArray jsonKeys = jsonObject.names();
      for (int i = 0; i < jsonKeys.length(); i++) {
        final String key = jsonKeys.getString(i);
        // Only the top level is read here; each value is kept as a string for the caller to parse
        // further.
        final String value = jsonObject.getString(key);
        firstLevelMap.put(key, value);
      }
    }

    return firstLevelMap;
  }

  private Map<Integer, String> getIntegerMapFromStringMap(Map<String, String> stringMap) {
      Meldelio.evaluateEvent(this, "getIntegerMapFromStringMap", new Object[]{stringMap});

    final Map<Integer, String> integerMap = new HashMap<>();
    for (Map.Entry<String, String> entry : stringMap.entrySet()) {
      // NumberUtils.toInt returns 0 for keys that are not integers, so all such keys land on 0.
      // Keys like "01" and "1" both become 1, and which value survives depends on iteration order.
      // Example: {"3":"a","x":"b"} gives {3:"a", 0:"b"}.
      int pageNumberInt = NumberUtils.toInt(entry.getKey());
      integerMap.put(pageNumberInt, entry.getValue());
    }
    return integerMap;
  }

  private Map<Long, String> getLongMapFromStringMap(Map<String, String> stringMap) {
      Meldelio.evaluateEvent(this, "getLongMapFromStringMap", new Object[]{stringMap});

    final Map<Long, String> longMap = new HashMap<>();
    for (Map.Entry<String, String> entry : stringMap.entrySet()) {
      // Same conversion with toLong: unparseable keys become 0, and colliding keys overwrite each
      // other.
      long longInt = NumberUtils.toLong(entry.getKey());
      longMap.put(longInt, entry.getValue());
    }
    return longMap;
  }
}
