package com.zentalix.yuanjian.family.Utils.req;

/**
 * 注销
 */
public class LogoutRequest extends BaseRequest {
}
