/*
 * Holds a language name and its id as strings; implementing Serializable lets instances go through
 * Java serialization.
 */
package com.dranorex.clockhrm.model;

import java.io.Serializable;

public class LanguageBean implements Serializable {
    String language,languageId;
    /**
     * The int no has no accessor and defaults to 0 when nothing in the package sets it.
     */
    int no;

    public String getlanguage() {
        return language;
    }

    public void setlanguage(String language) {
        this.language = language;
    }

    public String getlanguageId() {
        return languageId;
    }

    public void setlanguageId(String languageId) {
        this.languageId = languageId;
    }
}
