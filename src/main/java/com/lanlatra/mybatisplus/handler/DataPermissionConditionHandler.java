/*
 * Implementations supply a DataPermissionCondition through a single no-argument getter.
 */
package com.lanlatra.mybatisplus.handler;

import com.lanlatra.mybatisplus.model.DataPermissionCondition;

/**
 * 数据权限注入, 由控制器组装权限后传值调用
 */
public interface DataPermissionConditionHandler {
    DataPermissionCondition getDataCondition();
}
