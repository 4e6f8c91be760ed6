/*
 * Holder for am and pm pairs of title and notes strings; each accessor reads or writes one field
 * unchecked, the am and pm values never affect each other, and unset ones stay null.
 */
package com.edu.xlb.xlbappv3.entity;

/*
* 食谱列表 -模板类
* */
public class FoodsTemp {
    private String Title_am;
    private String Notes_am;
    private String Title_pm;
    private String Notes_pm;

    public String getTitle_pm() {
        return Title_pm;
    }

    public void setTitle_pm(String title_pm) {
        Title_pm = title_pm;
    }

    public String getNotes_pm() {
        return Notes_pm;
    }

    public void setNotes_pm(String notes_pm) {
        Notes_pm = notes_pm;
    }

    public String getNotes_am() {
        return Notes_am;
    }

    public void setNotes_am(String notes_am) {
        Notes_am = notes_am;
    }

    public String getTitle_am() {
        return Title_am;
    }

    public void setTitle_am(String title_am) {
        Title_am = title_am;
    }

}
