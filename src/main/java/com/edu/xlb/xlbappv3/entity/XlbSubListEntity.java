/*
 * Wraps one string value, Dic_value1, and defines equality by that value alone.
 */
package com.edu.xlb.xlbappv3.entity;

import java.io.Serializable;

public class XlbSubListEntity implements Serializable {
    private String Dic_value1;

    public String getDic_value1() {
        return Dic_value1;
    }

    public void setDic_value1(String dic_value1) {
        Dic_value1 = dic_value1;
    }

    /**
     * Equal only to another XlbSubListEntity whose Dic_value1 matches by String.equals. A null
     * argument or any other type gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj !=null && obj instanceof XlbSubListEntity) {
            XlbSubListEntity subBean = (XlbSubListEntity) obj;
            return  getDic_value1().equals(subBean.getDic_value1());
        }else {
            return false;
        }
    }
}
