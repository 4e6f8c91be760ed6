package com.zentalix.yuanjian.family.Utils.req;

/**
 * 停止回放（作用于当前播放句柄）
 */
public class StopVodPlayRequest extends BaseRequest {
}
