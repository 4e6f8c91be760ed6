/*
 * Serializable record of one ID plus a set of string fields and an int Order, whose equality
 * depends on ID alone. The fields are public and also have getters and setters, so callers can
 * change them either way with the same effect.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

public class SourceBean implements Serializable{
    /**
     * Two SourceBean objects are equal when their ID values match, whatever their other fields
     * hold; for example, ID 1000 with MainKind a and ID 1000 with MainKind b compare equal. A null
     * or non-SourceBean argument fails the instanceof test and gives false. List lookups such as
     * contains, indexOf and remove therefore match by ID only.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof SourceBean&&this.ID==((SourceBean)o).getID();
    }

    /**
     * ID : 1000
     * DateCreated :
     * CreatedBy :
     * DateModified :
     * ModifiedBy :
     * MainKind :
     * SeedKind :
     * Dic_value1 :
     * Dic_value2 :
     * Order : 0
     * Remark :
     * Dmsm1 :
     */

    public int ID;
    public String DateCreated;
    public String CreatedBy;
    public String DateModified;
    public String ModifiedBy;
    public String MainKind;
    public String SeedKind;
    public String Dic_value1;
    public String Dic_value2;
    public int Order;
    public String Remark;
    public String Dmsm1;

    public int getID() {
        return ID;
    }

    /**
     * Changing ID, through setID or the public field, changes which objects this one equals, so do
     * it before the bean is placed in a list that is searched with equals.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getDateCreated() {
        return DateCreated;
    }

    public void setDateCreated(String DateCreated) {
        this.DateCreated = DateCreated;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getDateModified() {
        return DateModified;
    }

    public void setDateModified(String DateModified) {
        this.DateModified = DateModified;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String ModifiedBy) {
        this.ModifiedBy = ModifiedBy;
    }

    public String getMainKind() {
        return MainKind;
    }

    public void setMainKind(String MainKind) {
        this.MainKind = MainKind;
    }

    public String getSeedKind() {
        return SeedKind;
    }

    public void setSeedKind(String SeedKind) {
        this.SeedKind = SeedKind;
    }

    public String getDic_value1() {
        return Dic_value1;
    }

    public void setDic_value1(String Dic_value1) {
        this.Dic_value1 = Dic_value1;
    }

    public String getDic_value2() {
        return Dic_value2;
    }

    public void setDic_value2(String Dic_value2) {
        this.Dic_value2 = Dic_value2;
    }

    public int getOrder() {
        return Order;
    }

    public void setOrder(int Order) {
        this.Order = Order;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getDmsm1() {
        return Dmsm1;
    }

    public void setDmsm1(String Dmsm1) {
        this.Dmsm1 = Dmsm1;
    }
}
