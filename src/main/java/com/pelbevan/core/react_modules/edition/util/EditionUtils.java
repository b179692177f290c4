/*
 * Turns edition payloads into React Native WritableMap and WritableArray trees for the JavaScript
 * side. Page layouts pass from boxesMapFromBoxesMap through pagesArrayFromPages, pageMapFromPage
 * and boxesMapFromBoxes down to boxMapFromBox and its meta array. Article lookups go through
 * articlesMapFromArticles and articlesArrayFromArticles, department sections through
 * departmentsArrayFromSections and its page helpers, and EditionIndex models through
 * editionIndexMapFromEditionIndex down to one map per article. Each public entry point creates a
 * new map or array and fills it by calling the private builders one level deeper, so the result
 * mirrors the nesting of the input. No state is kept between calls.
 */
package com.pelbevan.core.react_modules.edition.util;

import android.text.TextUtils;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.Department;
import com.pelbevan.core.network.rest.models.EditionIndex;
import com.pelbevan.core.network.rest.models.EditionIndexArticle;
import com.pelbevan.core.react_modules.edition.enums.ArticleField;
import com.pelbevan.core.react_modules.edition.enums.BoxField;
import com.pelbevan.core.react_modules.edition.enums.DepartmentField;
import com.pelbevan.core.react_modules.edition.enums.DepartmentPageField;
import com.pelbevan.core.react_modules.edition.enums.EditionDetailField;
import com.pelbevan.core.react_modules.edition.enums.EditionIndexArticleField;
import com.pelbevan.core.react_modules.edition.enums.EditionIndexDepartmentField;
import com.pelbevan.core.react_modules.edition.enums.EditionIndexField;
import com.pelbevan.core.react_modules.edition.enums.PageField;
import com.pelbevan.core.realm.models.RealmPageBoxMeta;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * Converts edition data between plain maps or REST models and React Native bridge maps and arrays.
 * Every method first passes its own name and arguments to Meldelio.evaluateEvent. Values are read
 * with direct casts, so a field of another type throws ClassCastException. A missing numeric field
 * throws NullPointerException when it is unboxed.
 */
public final class EditionUtils {

    private EditionUtils(){
    }

    public static WritableMap boxesMapFromBoxesMap(Map<String,Object> editionMap) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "boxesMapFromBoxesMap", new Object[]{editionMap});
        WritableMap map = Arguments.createMap();
        map.putString(EditionDetailField.id.toString(), (String) editionMap.get(EditionDetailField.id.toString()));
        map.putString(EditionDetailField.editionDefId.toString(), (String) editionMap.get(EditionDetailField.editionDefId.toString()));
        map.putString(EditionDetailField.pages.toString(), (String) editionMap.get(EditionDetailField.editionDefId.toString()));
        // Each page becomes one map in the array, in list order; a missing pages entry reaches the
        // for-each loop as null and throws NullPointerException there.
        WritableArray pagesArray = EditionUtils.pagesArrayFromPages((ArrayList<Map<String, Object>>) editionMap.get(EditionDetailField.pages.toString()));
        map.putArray(EditionDetailField.pages.toString(), pagesArray);
        return map;
    }

    /**
     * Builds the article lookup: the articles entry must be an ArrayList of article maps, and the
     * result stores them as one nested map rather than an array.
     */
    public static WritableMap articlesMapFromArticles(Map<String, Object> articlesMap) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "articlesMapFromArticles", new Object[]{articlesMap});
        WritableMap map = Arguments.createMap();
        map.putString(EditionDetailField.id.toString(),                     (String) articlesMap.get(EditionDetailField.id.toString()));
        map.putString(EditionDetailField.editionDefId.toString(),           (String) articlesMap.get(EditionDetailField.editionDefId.toString()));
        map.putString(EditionDetailField.pages.toString(),                  (String) articlesMap.get(EditionDetailField.editionDefId.toString()));
        // Although its name says array, the helper returns a map keyed by article id, which is why
        // putMap is used here.
        WritableMap articlesRWMap = articlesArrayFromArticles((ArrayList<Map<String,Object>>) articlesMap.get(EditionDetailField.articles.toString()));
        map.putMap(EditionDetailField.articles.toString(), articlesRWMap);
        return map;
    }

    /**
     * The meta entry must hold a RealmPageBoxMeta array, not a list; a box without a meta entry
     * throws NullPointerException in the loop of the meta helper.
     */
    private static WritableMap boxMapFromBox(Map<String, Object> boxMap) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "boxMapFromBox", new Object[]{boxMap});
        WritableMap map = Arguments.createMap();
        map.putDouble(BoxField.x.toString(),                (Double) boxMap.get(BoxField.x.toString()));
        map.putDouble(BoxField.y.toString(),                (Double) boxMap.get(BoxField.y.toString()));
        map.putDouble(BoxField.width.toString(),            (Double) boxMap.get(BoxField.width.toString()));
        map.putDouble(BoxField.height.toString(),           (Double) boxMap.get(BoxField.height.toString()));
        map.putString(BoxField.type.toString(),             (String) boxMap.get(BoxField.type.toString()));
        // The id arrives as a Long and is unboxed, then widened to double for putDouble, so 42L
        // reaches JavaScript as the number 42.
        map.putDouble(BoxField.articleId.toString(),        (Long) boxMap.get(BoxField.articleId.toString()));
        WritableArray boxMetaArray = pageBoxMetaArrayFromBoxMeta( (RealmPageBoxMeta[]) boxMap.get(BoxField.meta.toString()));
        map.putArray(BoxField.meta.toString(), boxMetaArray);
        return map;
    }

    /**
     * Each RealmPageBoxMeta becomes a two-key map with value and type, in array order; an empty
     * array gives an empty WritableArray, while a null array throws NullPointerException.
     */
    private static WritableArray pageBoxMetaArrayFromBoxMeta(RealmPageBoxMeta[] metas) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "pageBoxMetaArrayFromBoxMeta", new Object[]{metas});
        WritableArray array = Arguments.createArray();
        for (RealmPageBoxMeta meta: metas){
            WritableMap map = Arguments.createMap();
            map.putString("value",  meta.getValue());
            map.putString("type",   meta.getType());
            array.pushMap(map);
        }
        return array;
    }

    /**
     * Keeps every box under the same key it had in the input map, so JavaScript can look boxes up
     * by that key; the order of insertion follows the input map's entry iteration.
     */
    private static WritableMap boxesMapFromBoxes(Map<String, Map<String, Object>> boxesMap) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "boxesMapFromBoxes", new Object[]{boxesMap});
        WritableMap map = Arguments.createMap();
        for (Map.Entry<String, Map<String, Object>> entry :  boxesMap.entrySet()) {
            map.putMap(entry.getKey(), EditionUtils.boxMapFromBox(entry.getValue()));
        }
        return map;
    }

    /**
     * Maps each article id to its path without the .html suffix; if two articles share an id, the
     * later one in the list replaces the earlier entry.
     */
    private static WritableMap articlesArrayFromArticles(ArrayList<Map<String, Object>> articlesArray) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "articlesArrayFromArticles", new Object[]{articlesArray});
        WritableMap map = Arguments.createMap();
        for (Map<String, Object> articleMap : articlesArray) {
            map.putString(   (String) articleMap.get(ArticleField.id.toString()),
                    removeHtmlExtension((String) articleMap.get(ArticleField.path.toString())));
        }
        return map;
    }

    /**
     * pageIndex must be an Integer and both size fields Doubles; boxes must be a map from box key
     * to box map, which boxesMapFromBoxes converts.
     */
    private static WritableMap pageMapFromPage(Map<String,Object> pageMap) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "pageMapFromPage", new Object[]{pageMap});
        WritableMap map = Arguments.createMap();
        map.putInt(PageField.pageIndex.toString(),      (Integer)   pageMap.get(PageField.pageIndex.toString()));
        map.putDouble(PageField.originalWidth.toString(),   (Double)    pageMap.get(PageField.originalWidth.toString()));
        map.putDouble(PageField.originalHeight.toString(),  (Double)    pageMap.get(PageField.originalHeight.toString()));
        WritableMap boxesMap = boxesMapFromBoxes((Map<String, Map<String, Object>>) pageMap.get(PageField.boxes.toString()));
        map.putMap(PageField.boxes.toString(),          boxesMap);
        return map;
    }

    /**
     * Pages keep their list order, so a page's position in the returned array matches its position
     * in the input list.
     */
    private static WritableArray pagesArrayFromPages(ArrayList<Map<String, Object>> pagesArray) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "pagesArrayFromPages", new Object[]{pagesArray});
        WritableArray array = Arguments.createArray();
        for (Map<String, Object> pageMap : pagesArray) {
            array.pushMap(EditionUtils.pageMapFromPage(pageMap));
        }
        return array;
    }

    /**
     * Null and empty paths both come back as the empty string, so the article map never receives a
     * null path from here.
     */
    private static String removeHtmlExtension(String path) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "removeHtmlExtension", new Object[]{path});
        if(TextUtils.isEmpty(path)){
            return "";
        }
        if (path.endsWith(".html")){
            // For example, a/b.html has length 8, so substring(0, 3) returns a/b; the check is
            // case-sensitive, so a path ending in .HTML is returned unchanged.
            return  path.substring(0,   path.length() - 5); // strip the ".html" suffix
        } else {
            return path;
        }
    }

    /**
     * Builds one map per department section, in list order, each holding the department name and
     * its converted pages.
     */
    public static WritableArray departmentsArrayFromSections(ArrayList<Map<String, Object>> departmentsArray) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "departmentsArrayFromSections", new Object[]{departmentsArray});
        WritableArray array = Arguments.createArray();
        for (Map<String, Object> departmentMap : departmentsArray) {
            array.pushMap(departmentMapFromSection(departmentMap));
        }
        return array;
    }

    /**
     * Same order rule as the outer list: each section page becomes one map with its index and
     * preview.
     */
    private static WritableArray departmentPageArrayFromSectionPages(ArrayList<Map<String, Object>> sectionPagesArray) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "departmentPageArrayFromSectionPages", new Object[]{sectionPagesArray});
        WritableArray array = Arguments.createArray();
        for (Map<String, Object> pageMap : sectionPagesArray) {
            array.pushMap(departmentPageMapFromSectionPage(pageMap));
        }
        return array;
    }

    /**
     * Only index and preview are copied; any other keys in the section page map are dropped.
     */
    private static WritableMap departmentPageMapFromSectionPage(Map<String, Object> sectionPage) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "departmentPageMapFromSectionPage", new Object[]{sectionPage});
        WritableMap map = Arguments.createMap();
        map.putInt(DepartmentPageField.index.toString(),    (Integer)   sectionPage.get(DepartmentPageField.index.toString()));
        map.putString(DepartmentPageField.preview.toString(),  (String)  sectionPage.get(DepartmentPageField.preview.toString()));
        return map;
    }

    /**
     * The pages entry must be an ArrayList of page maps; a section without it throws
     * NullPointerException in the helper's loop.
     */
    private static WritableMap departmentMapFromSection(Map<String, Object> departmentMap) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "departmentMapFromSection", new Object[]{departmentMap});
        WritableMap map = Arguments.createMap();
        map.putString(DepartmentField.department.toString(),  (String) departmentMap.get(DepartmentField.department.toString()));
        WritableArray pagesArray = departmentPageArrayFromSectionPages((ArrayList<Map<String, Object>>) departmentMap.get(DepartmentField.pages.toString()));
        map.putArray(DepartmentField.pages.toString(), pagesArray);
        return map;
    }

    // EDITION INDEX

    public static WritableMap editionIndexMapFromEditionIndex(EditionIndex editionIndex) {
        // Returns null, not an empty map, when no index is given, so callers must handle a null
        // result; otherwise the map holds only the departments array.
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "editionIndexMapFromEditionIndex", new Object[]{editionIndex});
        if (editionIndex != null) {
            WritableMap map = Arguments.createMap();
            // getDepartments is cast to ArrayList, so it must return that class or a subclass of
            // it.
            WritableArray array = departmentsArrayFromEditionIndex((ArrayList<Department>) editionIndex.getDepartments());
            map.putArray(EditionIndexField.departments.toString(), array);
            return map;
        } else {
            return null;
        }
    }

    private static WritableArray departmentsArrayFromEditionIndex(ArrayList<Department> departments) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "departmentsArrayFromEditionIndex", new Object[]{departments});
        WritableArray array = Arguments.createArray();
        // Departments keep their order from the index model.
        for (Department department : departments) {
            array.pushMap(departmentMapFromDepartment(department));
        }
        return array;
    }

    private static WritableMap departmentMapFromDepartment(Department department) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "departmentMapFromDepartment", new Object[]{department});
        WritableMap map = Arguments.createMap();
        map.putString(EditionIndexDepartmentField.name.toString(), department.getName());
        // numberOfArticles is copied as given and is not checked against the size of the articles
        // list converted below.
        map.putInt(EditionIndexDepartmentField.numberOfArticles.toString(), department.getNumberOfArticles());
        WritableArray array = articlesArrayFromDepartment((ArrayList<EditionIndexArticle>) department.getArticles());
        map.putArray(EditionIndexDepartmentField.articles.toString(), array);
        return map;
    }

    private static WritableArray articlesArrayFromDepartment(ArrayList<EditionIndexArticle> articles) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "articlesArrayFromDepartment", new Object[]{articles});
        WritableArray array = Arguments.createArray();
        for (EditionIndexArticle article : articles) {
            array.pushMap(articleMapFromArticle(article));
        }
        return array;
    }

    /**
     * Each article is reduced to its id and title; the id is cast to int to match putInt.
     */
    private static WritableMap articleMapFromArticle(EditionIndexArticle article) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.util.EditionUtils", "articleMapFromArticle", new Object[]{article});
        WritableMap map = Arguments.createMap();
        map.putInt(EditionIndexArticleField.id.toString(), (int) article.getId());
        map.putString(EditionIndexArticleField.title.toString(), article.getTitle());
        return map;
    }

}
