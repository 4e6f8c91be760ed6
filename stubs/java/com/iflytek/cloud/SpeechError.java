/* Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, not served): only the members this app calls; an engine stand-in that produces no sound. */
package com.iflytek.cloud;

/**
 * A synthesis failure; this engine never fails, so onCompleted always gets null.
 */
public class SpeechError extends Exception {
}
