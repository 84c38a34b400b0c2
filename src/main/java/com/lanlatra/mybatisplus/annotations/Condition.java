package com.lanlatra.mybatisplus.annotations;

import com.baomidou.mybatisplus.core.enums.SqlKeyword;
import com.baomidou.mybatisplus.core.enums.SqlLike;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 查询数据库时动态条件注解
 **/
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Condition {
    /**
     * 字符段 默认驼峰转下划线
     */
    String value() default "";

    /**
     * 比较符
     */
    SqlKeyword keyword() default SqlKeyword.EQ;

    /**
     * like 模式 {@link SqlLike}
     */
    SqlLike like() default SqlLike.DEFAULT;

    /**
     * 区间格式化
     */
    String formatter() default ",";

    /**
     * 字段数据类型
     */
    Class<?> type() default String.class;
}
