/* Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served): only the members this app calls; an engine stand-in, it draws no map. */
package com.baidu.mapapi.search.core;

public class SearchResult {

    public ERRORNO error;

    public enum ERRORNO {
        NO_ERROR,
        /** 起终点或途经点地址有歧义 */
        AMBIGUOUS_ROURE_ADDR,
        PERMISSION_UNFINISHED
    }
}
