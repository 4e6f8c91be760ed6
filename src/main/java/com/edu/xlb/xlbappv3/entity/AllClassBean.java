package com.edu.xlb.xlbappv3.entity;

/** Item type of PrinBrodMainAdapter, whose cells bind nothing from it. */
public class AllClassBean {

    public static class ClassListBean {
    }
}
