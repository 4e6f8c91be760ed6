/*
 * Keeps one raw grade/list.json reply as a string row and parses it on demand. getAllClassList
 * decodes the text with the type registered for ApiInt.allClass. It returns the content, or null
 * when no bean results.
 */
package com.edu.xlb.xlbappv3.entity;

import com.edu.xlb.xlbappv3.util.JsonUtil;
import com.edu.xlb.xlbappv3.util.http.ApiInt;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

/** Cache of the raw grade/list.json reply of a principal's school. */
@Table(name = "PrinClassResult")
public class PrinClassResult {
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "result")
    private String result;

    public void setResult(String result) {
        this.result = result;
    }

    public List<PrinClassBean> getAllClassList() {
        // Parses on every call and keeps nothing, so each call repeats the work.
        ReturnBean<List<PrinClassBean>> bean = JsonUtil.fromJson(result, ApiInt.getApiType(ApiInt.allClass));
        return bean == null ? null : bean.getContent();
    }
}
