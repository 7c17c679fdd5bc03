package com.gd.platform.dto;

/**
 * One customer-service question category: name is shown, value is sent with the question.
 */
public class GDQuestionType {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
