package com.edu.xlb.xlbappv3.module.base;

/**
 * interector 基础接口
 */
public interface IBaseInterector {
}
