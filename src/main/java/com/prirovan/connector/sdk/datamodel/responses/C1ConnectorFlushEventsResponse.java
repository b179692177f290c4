/*
 * Read-only result of flushing events. It carries status fields, counts, remaining credits, a
 * tracking id and user status, along with content parts such as type, product ids, content
 * recommendations, action groups, meta data, template set and id, info, max counts, affinity
 * sequences and user group actions. No constructor or setter exists, so every field starts as null
 * and is filled from outside. toString passes the whole object to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.ActionGroup;
import com.prirovan.connector.sdk.datamodel.AffinitySequence;
import com.prirovan.connector.sdk.datamodel.ContentRecommendations;
import com.prirovan.connector.sdk.datamodel.MaxCounts;
import com.prirovan.connector.sdk.datamodel.Meta;
import com.prirovan.connector.sdk.datamodel.UserGroupActions;
import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class C1ConnectorFlushEventsResponse {

  private String status;
  private String stream_status;
  /**
   * Both counts are boxed Longs, so either can be null when absent; unboxing without a check
   * throws NullPointerException.
   */
  private Long count;
  private Long max_count;
  /**
   * A boxed Integer, so it can be null when the response carries no credit value.
   */
  private Integer credits_remaining;
  private String tracking_id;
  private String user_status;

  private String type;
  private String[] product_ids;
  private ContentRecommendations content_recommendations;
  /**
   * Despite the plural name, this holds a single ActionGroup, not an array.
   */
  private ActionGroup action_groups;
  private Meta meta;
  private String temaplate_set;
  private String template_id;

  private String info;
  /**
   * A separate MaxCounts object, distinct from the scalar max_count above; the two are read
   * through different getters.
   */
  private MaxCounts max_counts;
  private AffinitySequence[] affinity_sequences;
  private UserGroupActions user_group_actions;

  public String getStream_status() {
    return stream_status;
  }

  public Integer getCredits_remaining() {
    return credits_remaining;
  }

  public String getTracking_id() {
    return tracking_id;
  }

  public String getStatus() {
    return status;
  }

  public String getInfo() {
    return info;
  }

  public Long getCount() {
    return count;
  }

  public String getUser_status() {
    return user_status;
  }

  public String getTemaplate_set() {
    return temaplate_set;
  }

  public Long getMax_count() {
    return max_count;
  }

  public String getType() {
    return type;
  }

  public String[] getProduct_ids() {
    return product_ids;
  }

  public ContentRecommendations getContent_recommendations() {
    return content_recommendations;
  }

  public ActionGroup getAction_groups() {
    return action_groups;
  }

  public Meta getMeta() {
    return meta;
  }

  public String getTemplate_id() {
    return template_id;
  }

  public MaxCounts getMax_counts() {
    return max_counts;
  }

  public UserGroupActions getUser_group_actions() {
    return user_group_actions;
  }

  public AffinitySequence[] getAffinity_sequences() {
    return affinity_sequences;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }

}
