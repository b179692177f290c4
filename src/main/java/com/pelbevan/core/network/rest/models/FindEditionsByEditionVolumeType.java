/*
 * Search request built from a list of ByEditionVolume criteria. The base constructor checks the
 * list before the field is set, and the list is written inline without a wrapper element.
 */
package com.pelbevan.core.network.rest.models;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class FindEditionsByEditionVolumeType extends FindEditions {

    @ElementList(inline = true)
    private List<ByEditionVolume> byEditionVolumes;

    public FindEditionsByEditionVolumeType(List<ByEditionVolume> byEditionVolumes) {
        super(byEditionVolumes);
        this.byEditionVolumes = byEditionVolumes;
    }
}
