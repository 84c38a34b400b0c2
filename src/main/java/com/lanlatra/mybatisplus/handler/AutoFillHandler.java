/*
 * Adapts the MyBatis-Plus insert and update fill hooks to the application's FillHandler. It passes
 * itself along, so that handler can call the inherited fill helpers such as strictInsertFill and
 * setFieldValByName.
 */
package com.lanlatra.mybatisplus.handler;

import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import org.apache.ibatis.reflection.MetaObject;

/**
 * 自动填充处理, 交给应用的填充接口
 **/
public class AutoFillHandler implements MetaObjectHandler {

    private final FillHandler fillHandler;

    public AutoFillHandler(final FillHandler fillHandler) {
        this.fillHandler = fillHandler;
    }

    @Override
    public void insertFill(final MetaObject metaObject) {
        fillHandler.insertFill(this, metaObject);
    }

    @Override
    public void updateFill(final MetaObject metaObject) {
        fillHandler.updateFill(this, metaObject);
    }
}
