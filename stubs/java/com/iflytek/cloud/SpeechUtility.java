/* Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served): only the members this app calls; an engine stand-in that produces no sound. */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private final String mParams;

    private SpeechUtility(String params) {
        mParams = params;
    }

    /**
     * @param params "appid=..."; kept, not checked (there is no service to check it against)
     */
    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility(params);
    }
}
