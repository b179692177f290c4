/*
 * Request criterion that selects editions by edition definition and volume number, serialized as
 * three attributes.
 */
package com.pelbevan.core.network.rest.models;

import com.pelbevan.core.network.rest.util.AssertUtil;

import org.simpleframework.xml.Attribute;

public class ByEditionVolume {

    /**
     * Only editionDefId goes through AssertUtil.idType; editionVolume is not checked, and maxHits
     * keeps its default of 30.
     */
    public ByEditionVolume(long editionDefId, int editionVolume){
        AssertUtil.idType(editionDefId);
        this.editionDefId = editionDefId;
        this.editionVolume =editionVolume;
    }

    /**
     * Runs the two-argument constructor first, then passes maxHits to AssertUtil.maxHitType and
     * overrides the default; for example, 50 is sent as maxHits="50".
     */
    public ByEditionVolume(long editionDefId, int editionVolume, int maxHits){
        this(editionDefId, editionVolume);
        AssertUtil.maxHitType(maxHits);
        this.maxHits = maxHits;
    }

    @Attribute(name="maxHits")
    private int maxHits = 30;

    @Attribute(name="editionDefId")
    private long editionDefId;

    @Attribute(name="editionVolume")
    private int editionVolume;
}
