/*
 * Records a selection as two int positions, a grade name and the chosen
 * PrinClassBean.ClassListBean, each stored and returned unchanged.
 */
package com.edu.xlb.xlbappv3.entity;

public class AllClassBeanSelect {

    private int gradePostion;//选中的年级
    private int classPostion;//选中的班级
    private String gradeName;
    /**
     * Holds the caller's object reference, not a copy; it is null until set, and nothing here
     * keeps it in step with the two positions.
     */
    private PrinClassBean.ClassListBean classListBean;

    public int getGradePostion() {
        return gradePostion;
    }

    public void setGradePostion(int gradePostion) {
        this.gradePostion = gradePostion;
    }

    public int getClassPostion() {
        return classPostion;
    }

    public void setClassPostion(int classPostion) {
        this.classPostion = classPostion;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public PrinClassBean.ClassListBean getClassListBean() {
        return classListBean;
    }

    public void setClassListBean(PrinClassBean.ClassListBean classListBean) {
        this.classListBean = classListBean;
    }
}
