/*
 * Minimal listener contract for info text and integer error codes.
 */
package com.zentalix.yuanjian.family.Utils.service;

public interface BaseCallback {

    void onInfo(String info);

    void onError(int errorCode);

}
