/*
 * Describes one recommended item by its cms id, title, kicker, text, teaser image and link urls,
 * target type and entitlement, all kept as strings with getters only and printed through
 * ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class RecommendationItem {
    private String cms_id;
    private String teaser_image_url;
    private String kicker;
    private String text;
    private String title;
    /**
     * target_type and entitlement are plain strings, not enums, so the getters return whatever
     * value the fields hold, without checking it.
     */
    private String target_type;
    private String link_url;
    private String entitlement;

    public String getCms_id() {
        return cms_id;
    }

    public String getTitle() {
        return title;
    }

    public String getKicker() {
        return kicker;
    }

    public String getText() {
        return text;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getTarget_type() {
        return target_type;
    }

    public String getTeaser_image_url() {
        return teaser_image_url;
    }

    public String getEntitlement() {
        return entitlement;
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }
}
