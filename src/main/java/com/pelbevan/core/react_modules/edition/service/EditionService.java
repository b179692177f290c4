package com.pelbevan.core.react_modules.edition.service;

import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.EPaperRestService;
import com.pelbevan.core.network.rest.client.EPaperRestCallback;
import com.pelbevan.core.network.rest.enums.PageDocUrlKey;
import com.pelbevan.core.network.rest.models.EditionIndex;
import com.pelbevan.core.network.rest.models.response.EditionIndexResponse;
import com.pelbevan.core.network.rest.models.response.EpaperResponse;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.react_modules.edition.enums.DepartmentField;
import com.pelbevan.core.react_modules.edition.enums.DepartmentPageField;
import com.pelbevan.core.react_modules.edition.enums.EditionDetailField;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionDepartmentListener;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionIndexListener;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionListener;
import com.pelbevan.core.react_modules.exceptions.DatabaseException;
import com.pelbevan.core.realm.RealmToStoreFrontMapper;
import com.pelbevan.core.realm.models.RealmEdition;
import com.pelbevan.core.realm.models.RealmPageBox;
import com.pelbevan.core.realm.models.RealmPageDocURL;
import com.pelbevan.core.realm.models.RealmPageMeta;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.specification.EditionByIdSpecification;
import com.pelbevan.core.realm.util.RealmUtil;
import com.pelbevan.core.storage.GeneralFileHelper;
import com.pelbevan.core.user.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Reads editions from the local database and maps them for JavaScript; only getEditionIndex goes
 * to the network. Each database path reports to the listener exactly once.
 */
public class EditionService implements IEditionService {

  /**
   * Class.toString adds the "class " prefix, so the log tag is "class
   * com.pelbevan.core.react_modules.edition.service.EditionService".
   */
  private static final String TAG = EditionService.class.toString();

  private DatabaseService databaseService;
  private GeneralFileHelper generalFileHelper;
  private EPaperRestService ePaperRestService;
  private UserService userService;

  @Inject
  public EditionService(
      DatabaseService databaseService,
      GeneralFileHelper generalFileHelper,
      EPaperRestService ePaperRestService,
      UserService userService) {
    this.databaseService = databaseService;
    this.generalFileHelper = generalFileHelper;
    this.ePaperRestService = ePaperRestService;
    this.userService = userService;
  }

  /**
   * Get the boxes for the pages of an edition.
   *
   * @param editionId Id of the edition to get the boxes of.
   * @param editionDefId Edition definition id.
   * @param listener Listener that will return the result.
   */
  @Override
  public void getBoxesForEdition(final long editionId, final long editionDefId,
      final IEditionListener listener) {
    Meldelio.evaluateEvent(this, "getBoxesForEdition", new Object[]{editionId, editionDefId, listener});
    Log.d(TAG, "getBoxesForEdition: called");

    //Retrieve the edition
    RealmEdition edition;
    // A database failure is forwarded with its own code and cause. A missing row is reported
    // separately below as EDITION_NOT_FOUND.
    try {
      edition = databaseService.queryFirst(new EditionByIdSpecification(editionId));
    } catch (DatabaseException exception) {
      listener.error(exception.getErrorCode().getErrorCodeValue(), exception.getMessage(),
          exception.getCause());
      return;
    }

    // A new Throwable is passed so listeners always receive a non-null cause.
    if (edition == null) {
      listener.error(ErrorCode.EDITION_NOT_FOUND.getErrorCodeValue(),
          "Missing edition on the database", new Throwable());
      return;
    }

    //Map the edition to a Store Front model and return it
    listener.resultRetrieved(
        RealmToStoreFrontMapper.from(editionId, editionDefId, edition.getPagesMeta()),
        new HashMap<String, String>());
  }

  /**
   * Get the articles for this edition.
   *
   * @param editionId Id of the edition to get the Articles from.
   * @param editionDefId Edition definition id.
   * @param listener Listener that will return the result.
   */
  @Override
  public void getArticlesForEdition(final long editionId, final long editionDefId,
      final IEditionListener listener) {
    Meldelio.evaluateEvent(this, "getArticlesForEdition", new Object[]{editionId, editionDefId, listener});
    Log.d(TAG, "getArticlesForEdition: called");

    //Retrieve the edition
    RealmEdition edition;
    try {
      edition = databaseService.queryFirst(new EditionByIdSpecification(editionId));
    } catch (DatabaseException exception) {
      listener.error(exception.getErrorCode().getErrorCodeValue(), exception.getMessage(),
          exception.getCause());
      return;
    }

    if (edition == null) {
      listener.error(ErrorCode.EDITION_NOT_FOUND.getErrorCodeValue(),
          "Missing edition on the database", new Throwable());
      return;
    }

    // Ids go back as strings, e.g. edition 42 yields id "42".
    final Map<String, Object> editionDetail = new HashMap<>();
    editionDetail.put(EditionDetailField.id.toString(), Long.toString(editionId));
    editionDetail.put(EditionDetailField.editionDefId.toString(), Long.toString(editionDefId));

    // Null or empty page metadata still yields an articles key holding an empty list, so callers
    // never find the key missing.
    if (edition.getPagesMeta() != null && edition.getPagesMeta().size() > 0) {
      List<RealmPageBox> boxes = new ArrayList<>();

      // Boxes are concatenated in page order, so articles follow the order of pagesMeta.
      for (RealmPageMeta pageMeta : edition.getPagesMeta()) {
        boxes.addAll(pageMeta.getBoxes());
      }

      editionDetail.put(EditionDetailField.articles.toString(), RealmToStoreFrontMapper.from(boxes));
    } else {
      editionDetail.put(EditionDetailField.articles.toString(), new ArrayList<>());
    }

    //Return the edition
    listener.resultRetrieved(editionDetail, new HashMap<String, String>());
  }

  /**
   * Get departments and pages for a given edition.
   *
   * @param editionId Id of the edition to get the departments and sections from.
   * @param editionDefId Edition definition id.
   * @param listener Listener that will return the result.
   */
  @Override
  public void getDepartmentsAndPagesForEdition(final long editionId, final long editionDefId,
      final IEditionDepartmentListener listener) {
    Meldelio.evaluateEvent(this, "getDepartmentsAndPagesForEdition", new Object[]{editionId, editionDefId, listener});

    //Retrieve the edition
    RealmEdition edition;
    try {
      edition = databaseService.queryFirst(new EditionByIdSpecification(editionId));
    } catch (DatabaseException exception) {
      listener.error(exception.getErrorCode().getErrorCodeValue(), exception.getMessage(),
          exception.getCause());
      return;
    }

    if (edition == null) {
      listener.error(ErrorCode.EDITION_NOT_FOUND.getErrorCodeValue(),
          "Missing edition on the database", new Throwable());
      return;
    }

    //Map departments and pages
    ArrayList<Map<String, Object>> departments = new ArrayList<>();
    // HashMap groups pages by department but loses order. departmentsKeys keeps first-seen order.
    // Pages of one department are merged even when they are not adjacent.
    HashMap<String, ArrayList<Map<String, Object>>> departmentsMap = new HashMap<>();
    ArrayList<String> departmentsKeys = new ArrayList<>();
    // For example, page 3 becomes index 2. A null department is a valid HashMap key, so such pages
    // form their own group.
    for (RealmPageMeta pageMeta : edition.getPagesMeta()) {
      String department = pageMeta.getDepartment();
      //Pages indexes start by 1 and not 0. Correct this by subtracting 1.
      int pageNumber = pageMeta.getPageNumber() - 1;
      //Initialize on first iteration
      if (!departmentsMap.containsKey(department)) {
        departmentsMap.put(department, new ArrayList<Map<String, Object>>());

        //Save insertion order
        departmentsKeys.add(department);
      }

      //Add a page to a given department
      RealmPageDocURL pageDocUrl =
          RealmUtil.getRealmPageDocUrl(pageMeta, PageDocUrlKey.THUMBNAIL);
      Map<String, Object> page = new HashMap<>();
      // A page with no thumbnail is still listed, with the same index and an empty preview.
      if (pageDocUrl != null) {
        //Resolve the absolute thumbnail file path
        String thumbnailPath = pageDocUrl.getDownloadedLocationPath();

        page.put(DepartmentPageField.index.toString(), pageNumber);
        page.put(DepartmentPageField.preview.toString(),
            generalFileHelper.getFileSchemaForFilepath(thumbnailPath));
      } else {
        Log.w(TAG, "getDepartmentsAndPagesForEdition: missing page thumbnail, number -> "
            + pageNumber);
        //Use an empty preview instead of null
        page.put(DepartmentPageField.index.toString(), pageNumber);
        page.put(DepartmentPageField.preview.toString(), "");
      }

      //Add a page to its department
      departmentsMap.get(department).add(page);
    }

    //Create one department map for each found department
    for (String department : departmentsKeys) {
      // Every key was added together with its list, so this lookup never returns null.
      ArrayList<Map<String, Object>> pages = departmentsMap.get(department);

      //Create a department with a name and pages
      Map<String, Object> departmentMap = new HashMap<>();
      departmentMap.put(DepartmentField.department.toString(), department);
      departmentMap.put(DepartmentField.pages.toString(), pages);

      departments.add(departmentMap);
    }

    listener.resultRetrieved(departments, new HashMap<String, String>());
  }

  private void verifyCurrentServiceSessionId(String accessToken) {
    Meldelio.evaluateEvent(this, "verifyCurrentServiceSessionId", new Object[]{accessToken});
    // Only a non-null token that differs from the stored user id triggers the update. All three
    // user identifiers are then replaced by the same token.
    if (accessToken != null && !userService.getUserId().equals(accessToken)) {
      userService.setUserId(accessToken);
      userService.setPianoUserId(accessToken);
      userService.setZephrToken(accessToken);
    }
  }

  @Override
  public void getEditionIndex(final String sessionId,
      final String editionId,
      final IEditionIndexListener listener) {
    Meldelio.evaluateEvent(this, "getEditionIndex", new Object[]{sessionId, editionId, listener});
    // The user identifiers are updated before the request is issued.
    verifyCurrentServiceSessionId(sessionId);

    EPaperRestCallback editionIndexCallback = new EPaperRestCallback() {

      @Override
      public void success(EpaperResponse editionIndexResponse) {
        Meldelio.evaluateEvent(this, "success", new Object[]{editionIndexResponse});
        // The cast selects the typed overload below. Any other response type throws
        // ClassCastException here.
        success((EditionIndexResponse) editionIndexResponse);
      }

      public void success(final EditionIndexResponse editionIndexResponse) {
        Meldelio.evaluateEvent(this, "success", new Object[]{editionIndexResponse});
        EditionIndex editionIndex = editionIndexResponse.getEditionIndex();
        listener.resultRetrieved(editionIndex,
            new HashMap<String, String>());
      }

      // Converts the ErrorCode to its value, which is the form the listener takes.
      @Override public void error(ErrorCode errorCode, String errorMessage, Throwable cause) {
        Meldelio.evaluateEvent(this, "error", new Object[]{errorCode, errorMessage, cause});
        listener
            .error(errorCode.getErrorCodeValue(), errorMessage, cause);
      }
    };

    ePaperRestService.getEditionIndex(editionId, editionIndexCallback);
  }
}
