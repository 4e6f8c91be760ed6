/*
 * Holds one public title, replaced by the single constructor's argument.
 */
package com.edu.xlb.xlbappv3.entity;

public class StudentNameTemp {
    public String title = "title";

    public StudentNameTemp(String title) {
        super();
        this.title = title;
    }
}
