/*
 * Holds only a row id, as a greenDAO entity that TemplateDao stores in a one-column table.
 */
package com.gartatia.pianpian.db;

/**
 * A theme template that a document points at through its templateId.
 */
public class Template {

    private Long id;

    public Template() {
    }

    public Template(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
