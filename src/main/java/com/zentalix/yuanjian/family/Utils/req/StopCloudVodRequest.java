package com.zentalix.yuanjian.family.Utils.req;

/**
 * 停止云存储播放（作用于当前播放句柄）
 */
public class StopCloudVodRequest extends BaseRequest {
}
