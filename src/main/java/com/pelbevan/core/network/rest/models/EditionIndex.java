/*
 * Reads the department elements directly under the root into a required list of Department, which
 * the getter returns as is after a Meldelio.evaluateEvent call.
 */
package com.pelbevan.core.network.rest.models;

import com.meldelio.Meldelio;

import java.util.List;

import org.simpleframework.xml.ElementList;

public class EditionIndex {

    @ElementList(entry = "department", inline = true)
    private List<Department> departments;

    public List<Department> getDepartments() {
        Meldelio.evaluateEvent(this, "getDepartments", null);

        return departments;
    }
}
