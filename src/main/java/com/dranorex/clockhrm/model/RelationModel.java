/*
 * Stores a relation's id, name and creation text as strings; createdOn can be set but has no
 * getter, so only the id and name are read back.
 */
package com.dranorex.clockhrm.model;

/** A relation of fetch_loan_relation. */
public class RelationModel {
    private String relationId, relationName, createdOn;

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }
}
