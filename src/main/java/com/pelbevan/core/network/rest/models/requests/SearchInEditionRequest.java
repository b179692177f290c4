/*
 * Authenticated epaperRequest with one required searchInEdition element, filled through the single
 * setter before the object is serialized.
 */
package com.pelbevan.core.network.rest.models.requests;

import com.meldelio.Meldelio;
import com.pelbevan.core.network.rest.models.SearchInEdition;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "epaperRequest")
public class SearchInEditionRequest extends AuthEpaperRequest {

    @Element(name = "searchInEdition")
    private SearchInEdition searchInEdition;

    /**
     * Reports the call and its argument to Meldelio, then keeps the reference; a later call
     * replaces it.
     */
    public void setSearchInEdition(SearchInEdition searchInEdition) {
        Meldelio.evaluateEvent(this, "setSearchInEdition", new Object[]{searchInEdition});
        this.searchInEdition = searchInEdition;
    }
}
