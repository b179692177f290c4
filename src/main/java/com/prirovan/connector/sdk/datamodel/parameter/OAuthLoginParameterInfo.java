/*
 * Bundles the values passed for an OAuth login: provider, service, id token, tracking id, origin
 * and IP, plus a nested MasterDataInfo holding first and last name. The six-argument constructor
 * gives masterdata empty names, while the eight-argument one copies the given names into it. The
 * outer first_name and last_name stay empty strings under both constructors. No getters exist, and
 * toString passes the whole object to ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel.parameter;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class OAuthLoginParameterInfo {
    private String first_name = "", last_name = "", provider_id, service_id, id_token, tracking_id, origin, ip;
    private MasterDataInfo masterdata;

    public OAuthLoginParameterInfo(String provider_id, String service_id, String id_token, String tracking_id, String origin, String ip) {
        this.provider_id = provider_id;
        this.service_id = service_id;
        this.id_token = id_token;
        this.tracking_id = tracking_id;
        this.origin = origin;
        this.ip = ip;

        // Both constructors create masterdata, so it is never null once built.
        masterdata = new MasterDataInfo("", "");
    }

    public OAuthLoginParameterInfo(String provider_id, String service_id, String id_token, String tracking_id, String origin, String ip, String first_name, String last_name) {
        this.provider_id = provider_id;
        this.service_id = service_id;
        this.id_token = id_token;
        this.tracking_id = tracking_id;
        this.origin = origin;
        this.ip = ip;

        // The names go only into masterdata; the outer first_name and last_name fields keep their
        // empty defaults.
        masterdata = new MasterDataInfo(first_name, last_name);
    }

    @Override
    public String toString() {
        return ModelPrinter.printCompleteObject(this);
    }

    /**
     * Static nested holder for the two name parts; it has no getters and is package-private.
     */
    static class MasterDataInfo {
        private String first_name, last_name;

        public MasterDataInfo(String first_name, String last_name) {
            this.first_name = first_name;
            this.last_name = last_name;
        }
    }
}
