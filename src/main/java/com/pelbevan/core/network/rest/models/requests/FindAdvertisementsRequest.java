/*
 * Request without authentication whose body is a list of findAdvertisements entries under the
 * epaperRequest root.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.FindAdvertisements;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class FindAdvertisementsRequest extends BaseEpaperRequest {
    /**
     * Inline, so each entry is written straight under the root with no wrapping list element.
     */
    @ElementList(inline = true, name = "findAdvertisements")
    private List<FindAdvertisements> findAdvertisements;

    public void setFindAdvertisements(List<FindAdvertisements> findAdvertisements) {
        Meldelio.evaluateEvent(this, "setFindAdvertisements", new Object[]{findAdvertisements});

        // Stores the caller's list reference.
        this.findAdvertisements = findAdvertisements;
    }
}
