/*
 * Bundles one XlbTeacherInfoEntity with a list of XlbClassListEntity and a list of
 * XlbSubListEntity, each behind plain accessors that store and return the references they are
 * given.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;
import java.util.List;

public class XlbTeacherListEntity implements Serializable {
    private XlbTeacherInfoEntity teaInfo;
    private List<XlbClassListEntity> clsList;
    /**
     * XlbSubListEntity defines equals by Dic_value1, so List.contains and List.indexOf on subList
     * match entries by that value, not by identity.
     */
    private List<XlbSubListEntity> subList;

    public XlbTeacherInfoEntity getTeaInfo() {
        return teaInfo;
    }

    public void setTeaInfo(XlbTeacherInfoEntity teaInfo) {
        this.teaInfo = teaInfo;
    }

    public List<XlbClassListEntity> getClsList() {
        return clsList;
    }

    public void setClsList(List<XlbClassListEntity> clsList) {
        this.clsList = clsList;
    }

    public List<XlbSubListEntity> getSubList() {
        return subList;
    }

    public void setSubList(List<XlbSubListEntity> subList) {
        this.subList = subList;
    }
}
