/* Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served): only the members this app calls; an engine stand-in that produces no sound. */
package com.iflytek.cloud;

public interface InitListener {

    /**
     * @param code 0 on success
     */
    void onInit(int code);
}
