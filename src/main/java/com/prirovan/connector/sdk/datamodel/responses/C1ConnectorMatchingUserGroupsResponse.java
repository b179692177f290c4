/*
 * Read-only result of a matching-user-groups request, holding two Action arrays, actions and
 * action_groups, both null until filled from outside.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Action;
import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class C1ConnectorMatchingUserGroupsResponse {

  private Action[] actions;
  /**
   * Holds the same element type as actions, so the two arrays are told apart only by field name.
   */
  private Action[] action_groups;

  public Action[] getActions() {
    return actions;
  }

  public Action[] getAction_groups() {
    return action_groups;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
