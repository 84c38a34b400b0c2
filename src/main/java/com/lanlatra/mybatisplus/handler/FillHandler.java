package com.lanlatra.mybatisplus.handler;

import org.apache.ibatis.reflection.MetaObject;

/**
 * 注入填充接口处理
 **/
public interface FillHandler {

    /**
     * 插入 可根据操作选择性取值
     */
    void insertFill(AutoFillHandler handler, MetaObject metaObject);

    /**
     * 更新 可根据操作选择性取值
     */
    void updateFill(AutoFillHandler handler, MetaObject metaObject);
}
