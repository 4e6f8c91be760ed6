/*
 * Reads the class list from the first PrinClassResult stored in the local database, for the
 * LEA_SCHOOL school type only.
 */
package com.edu.xlb.xlbappv3.util;

import com.edu.xlb.xlbappv3.DB.XutilsDB.DbHelper;
import com.edu.xlb.xlbappv3.entity.PrinClassBean;
import com.edu.xlb.xlbappv3.entity.PrinClassResult;

import java.util.List;

public class ClassListOfSchoolUtils {

    /**
     * 根据学校类型获取班级列表
     */
    public static List<PrinClassBean> getClassListOfSchool(int schoolType){
        // Stays null for other school types or an empty table, so callers must null-check the
        // result.
        List<PrinClassBean> prinClassBeanList=null;
        switch (schoolType){
            case CommonKey.LEA_SCHOOL:
                PrinClassResult preSchool=DbHelper.getInstance().searchFirst(PrinClassResult.class);
                if(preSchool!=null){
                    prinClassBeanList=preSchool.getAllClassList();
                }
                break;
        }

        return prinClassBeanList;
    }


}
