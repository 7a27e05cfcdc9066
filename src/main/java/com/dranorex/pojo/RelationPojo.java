/*
 * Holds a relation option as a String id and a display name, each with a getter and a setter.
 */
package com.dranorex.pojo;

/** A relation of fetch_loan_relation. */
public class RelationPojo {
    private String relationId, relationName;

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
}
