package com.pelbevan.core.react_modules.edition.service;

import com.pelbevan.core.react_modules.edition.service.listener.IEditionDepartmentListener;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionIndexListener;
import com.pelbevan.core.react_modules.edition.service.listener.IEditionListener;

/**
 * All results arrive through the listener rather than as a return value, so callers must not
 * expect them to be ready when a method returns. Unlike the others, getEditionIndex takes the
 * edition id as text and also needs a session id.
 */
public interface IEditionService {

  /**
   * Get boxes of an edition for the given edition id.
   *
   * @param editionId Id of the edition to get the boxes of.
   * @param editionDefId Edition definition id.
   * @param listener Listener that will return the result.
   */
  void getBoxesForEdition(long editionId, long editionDefId, IEditionListener listener);

  /**
   * Get articles of an edition for the given edition id.
   *
   * @param editionId Id of the edition to get the articles of.
   * @param editionDefId Edition definition id.
   * @param listener Listener that will return the result.
   */
  void getArticlesForEdition(long editionId, long editionDefId, IEditionListener listener);

  /**
   * Get departments and pages for a given edition.
   *
   * @param editionId Id of the edition to get the departments and sections from.
   * @param editionDefId Edition definition id.
   * @param listener Listener that will return the result.
   */
  void getDepartmentsAndPagesForEdition(long editionId, long editionDefId,
      IEditionDepartmentListener listener);

  /**
   * Get the edition index for the given edition id.
   *
   * @param sessionId Session id of the current user.
   * @param editionId Id of the edition to get the index of.
   * @param listener Listener that will return the result.
   */
  void getEditionIndex(String sessionId, String editionId, IEditionIndexListener listener);
}
