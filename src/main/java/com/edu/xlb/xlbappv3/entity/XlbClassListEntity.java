/*
 * Holds one Name. Equality compares names, so List.contains finds an entity by its name.
 */
package com.edu.xlb.xlbappv3.entity;

public class XlbClassListEntity {
    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    /** 按班级名比较（教师列表按班级筛选时用 contains） */
    @Override
    public boolean equals(Object obj) {
        // Calls getName() on this object, so this name must be set before comparing. Two entities
        // both named "A" are equal.
        return obj instanceof XlbClassListEntity && getName().equals(((XlbClassListEntity) obj).getName());
    }
}
