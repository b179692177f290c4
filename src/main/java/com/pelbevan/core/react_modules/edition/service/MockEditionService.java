/*
 * Stands in for the edition service by building fixed, in-memory results and handing them straight
 * to the given listener instead of fetching anything. Each method first passes its own name and
 * arguments to Meldelio.evaluateEvent. It then builds nested maps and lists keyed by the toString
 * of the field enums. When the listener is not null, it calls resultRetrieved on the calling
 * thread with an empty extra-data map. The boxes and articles results go to an IEditionListener
 * and the departments list to an IEditionDepartmentListener, and no state is kept between calls.
 */
package com.pelbevan.core.react_modules.edition.service;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.edition.enums.ArticleField;
import com.pelbevan.core.react_modules.edition.enums.BoxField;
import com.pelbevan.core.react_modules.edition.enums.DepartmentField;
import com.pelbevan.core.react_modules.edition.enums.DepartmentPageField;
import com.pelbevan.core.react_modules.edition.enums.EditionDetailField;
import com.pelbevan.core.react_modules.edition.enums.PageField;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionDepartmentListener;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionIndexListener;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so every call builds fresh maps and lists and the methods can be called in any
 * order.
 */
public class MockEditionService implements IEditionService {

    @Override
    public void getBoxesForEdition(long dateInMilliSeconds, long editionDefId, IEditionListener listener) {
        // The primitive arguments are boxed into Long so they fit the Object array handed to
        // Meldelio.evaluateEvent along with the listener.
        Meldelio.evaluateEvent(this, "getBoxesForEdition",
                new Object[]{new Long(dateInMilliSeconds), new Long(editionDefId), listener});
        // create stub results the way the service would, if it were returning live results
        HashMap<String, Object> results = new HashMap<>();
        // The requested date in milliseconds is stored as the edition id, so the caller gets back
        // exactly the two values it passed.
        results.put(EditionDetailField.id.toString(), dateInMilliSeconds);
        results.put(EditionDetailField.editionDefId.toString(), editionDefId);

        // Despite its name, this list collects one map per page, and it is stored under the pages
        // key further down.
        List articles = new ArrayList<>();
        // create 20 pages
        for (int pageIndex = 1; pageIndex <= 20; pageIndex++) {
            Map boxesWrapper = new HashMap<>();
            // create 12 boxes
            final int boxesPerCol = 4;
            final int customSize = 500;
            // Twelve boxes fill a grid of 4 columns by 3 rows: the column is boxIndex modulo 4 and
            // the row is boxIndex divided by 4, so boxIndex 7 gives column 3, row 1.
            for (int boxIndex = 0; boxIndex < 12; boxIndex++) {

                int xIndex = boxIndex % boxesPerCol;
                int yIndex = boxIndex / boxesPerCol;

                int x = xIndex * customSize;
                // Boxes are twice as tall as they are wide, so each row steps by 1000 while each
                // column steps by 500; box 7 lands at x 1500, y 1000.
                int y = yIndex * customSize * 2;
                Map tempBox = new HashMap();
                // Coordinates and sizes are stored as double values, not ints.
                tempBox.put(BoxField.x.toString(), (double) x);
                tempBox.put(BoxField.y.toString(), (double) y);
                tempBox.put(BoxField.width.toString(), (double) customSize);
                tempBox.put(BoxField.height.toString(), (double) (customSize * 2));
                tempBox.put(BoxField.type.toString(), "ART");
                // Boxes are kept in a map keyed by their index as a string, "0" to "11", rather
                // than in a list.
                boxesWrapper.put(Integer.toString(boxIndex), tempBox);
            }

            Map tempPage = new HashMap();
            tempPage.put(PageField.pageIndex.toString(), pageIndex);
            tempPage.put(PageField.boxes.toString(), boxesWrapper);
            // The page is 4 × 500 = 2000 wide and 3 rows × 1000 = 3000 tall, so the 12 boxes tile
            // it exactly with no gap or overlap.
            tempPage.put(PageField.originalWidth.toString(), (double) (customSize * boxesPerCol));
            tempPage.put(PageField.originalHeight.toString(), (double) (customSize * 3 * 2));
            articles.add(tempPage);
        }
        results.put(EditionDetailField.pages.toString(), articles);
        // A null listener is accepted, and the built result is then simply dropped; otherwise the
        // extra data passed is a new empty map.
        if (listener != null) {
            listener.resultRetrieved(results, new HashMap<>());
        }
    }

    @Override
    public void getArticlesForEdition(long dateInMilliSeconds, long editionDefId, IEditionListener listener) {
        Meldelio.evaluateEvent(this, "getArticlesForEdition",
                new Object[]{new Long(dateInMilliSeconds), new Long(editionDefId), listener});
        // create stub results the way the service would, if it were returning live results
        HashMap<String, Object> results = new HashMap<>();
        results.put(EditionDetailField.id.toString(), dateInMilliSeconds);
        results.put(EditionDetailField.editionDefId.toString(), editionDefId);

        List articles = new ArrayList<>();
        // Twenty article maps get the ids "0" to "19" as strings, and all share the same fixed
        // path text.
        for (int x = 0; x < 20; x++) {
            HashMap tempMap = new HashMap();
            tempMap.put(ArticleField.id.toString(), Integer.toString(x));
            tempMap.put(ArticleField.path.toString(), "This is a sample path");
            articles.add(tempMap);
        }
        // Unlike the boxes result, this map carries an articles list and no pages entry.
        results.put(EditionDetailField.articles.toString(), articles);
        if (listener != null) {
            listener.resultRetrieved(results, new HashMap<>());
        }
    }

    @Override
    public void getDepartmentsAndPagesForEdition(long dateInMilliSeconds, long editionDefId, IEditionDepartmentListener listener) {
        Meldelio.evaluateEvent(this, "getDepartmentsAndPagesForEdition",
                new Object[]{new Long(dateInMilliSeconds), new Long(editionDefId), listener});
        // Builds two departments of three pages each, and the page indexes 0 to 5 continue across
        // both departments rather than restarting.
        ArrayList<Map<String, Object>> departments = new ArrayList<>();
        Map<String, Object> department1 = new HashMap<>();
        department1.put(DepartmentField.department.toString(), "General");
        ArrayList<Map<String, Object>> pages1 = new ArrayList<>();
        Map<String, Object> page1 = new HashMap<>();
        page1.put(DepartmentPageField.index.toString(), 0);
        page1.put(DepartmentPageField.preview.toString(), "some preview");
        Map<String, Object> page2 = new HashMap<>();
        page2.put(DepartmentPageField.index.toString(), 1);
        page2.put(DepartmentPageField.preview.toString(), "some preview");
        Map<String, Object> page3 = new HashMap<>();
        page3.put(DepartmentPageField.index.toString(), 2);
        page3.put(DepartmentPageField.preview.toString(), "some preview");
        pages1.add(page1);
        pages1.add(page2);
        pages1.add(page3);
        department1.put(DepartmentField.pages.toString(), pages1);
        departments.add(department1);

        Map<String, Object> department2 = new HashMap<>();
        // Both departments carry the same name, so a consumer cannot tell them apart by name
        // alone.
        department2.put(DepartmentField.department.toString(), "General");
        ArrayList<Map<String, Object>> pages2 = new ArrayList<>();
        Map<String, Object> page4 = new HashMap<>();
        page4.put(DepartmentPageField.index.toString(), 3);
        page4.put(DepartmentPageField.preview.toString(), "some preview");
        Map<String, Object> page5 = new HashMap<>();
        page5.put(DepartmentPageField.index.toString(), 4);
        page5.put(DepartmentPageField.preview.toString(), "some preview");
        Map<String, Object> page6 = new HashMap<>();
        page6.put(DepartmentPageField.index.toString(), 5);
        page6.put(DepartmentPageField.preview.toString(), "some preview");
        pages2.add(page4);
        pages2.add(page5);
        pages2.add(page6);
        department2.put(DepartmentField.pages.toString(), pages2);
        departments.add(department2);

        if (listener != null) {
            // The department list is passed as it is, not wrapped in an edition map like the other
            // two results.
            listener.resultRetrieved(departments, new HashMap<>());
        }
    }

    @Override
    public void getEditionIndex(String postEnd, String edition,
                                IEditionIndexListener listener) {
        // Passes the post end, edition and listener to Meldelio.evaluateEvent in parameter order;
        // nothing else happens here.
        Meldelio.evaluateEvent(this, "getEditionIndex", new Object[]{postEnd, edition, listener});
    }
}
