package com.lanlatra.mybatisplus.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据权限注解
 * 用于数据范围权限注入和处理
 **/
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface DataScope {

    /**
     * 是否不启用在权限, 默认(false)
     */
    boolean ignore() default false;

    /**
     * sql语句中user表别名
     */
    String tableAlias() default "";

}
