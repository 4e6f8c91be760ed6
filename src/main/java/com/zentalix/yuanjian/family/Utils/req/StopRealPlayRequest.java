package com.zentalix.yuanjian.family.Utils.req;

/**
 * 停止实时流（作用于当前播放句柄）
 */
public class StopRealPlayRequest extends BaseRequest {
}
