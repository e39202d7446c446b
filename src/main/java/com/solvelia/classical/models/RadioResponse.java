/*
 * Jackson target for the radios API body: updated_at maps to a Date, and radios to the list that
 * RadiosFragment merges into the database.
 */
package com.solvelia.classical.models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

public class RadioResponse {
    @JsonProperty("updated_at")
    private Date updatedAt;
    @JsonProperty("radios")
    private List<Radio> radios;

    public List<Radio> getRadios() {
        return radios;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }
}
