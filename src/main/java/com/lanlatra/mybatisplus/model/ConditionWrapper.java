/*
 * Builds a MyBatis-Plus query wrapper from a plain query object. Each field carrying @Condition,
 * inherited ones included, becomes one condition. The column is the one the annotation names, or
 * else the field name in underscore form, e.g. createdBy to created_by.
 */
package com.lanlatra.mybatisplus.model;

import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.enums.SqlKeyword;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.lanlatra.mybatisplus.annotations.Condition;
import org.springframework.core.convert.support.DefaultConversionService;
import org.springframework.util.ReflectionUtils;

import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * 按查询对象的 @Condition 字段组装查询条件
 **/
public class ConditionWrapper<T> extends QueryWrapper<T> {

    public ConditionWrapper(final Object query) {
        ReflectionUtils.doWithFields(query.getClass(), field -> {
            ReflectionUtils.makeAccessible(field);
            Object value = field.get(query);
            // Null and empty-string fields add nothing, so unset criteria do not filter.
            if (value == null || "".equals(value)) {
                return;
            }
            Condition condition = field.getAnnotation(Condition.class);
            String column = condition.value().isEmpty()
                    ? StringUtils.camelToUnderline(field.getName()) : condition.value();
            SqlKeyword keyword = condition.keyword();
            switch (keyword) {
                case LIKE, NOT_LIKE -> likeValue(true, keyword, column, value, condition.like());
                case IN, NOT_IN, BETWEEN, NOT_BETWEEN -> {
                    // The text is split on the formatter taken literally, then each part is
                    // converted to the annotation's type. With a comma formatter and type Long,
                    // "1,2" becomes [1, 2].
                    Object[] parts = Arrays.stream(value.toString().split(Pattern.quote(condition.formatter())))
                            .map(part -> DefaultConversionService.getSharedInstance().convert(part, condition.type()))
                            .toArray();
                    switch (keyword) {
                        case IN -> in(column, parts);
                        case NOT_IN -> notIn(column, parts);
                        // Only the first two parts are used; a single part throws
                        // ArrayIndexOutOfBoundsException.
                        case BETWEEN -> between(column, parts[0], parts[1]);
                        default -> notBetween(column, parts[0], parts[1]);
                    }
                }
                default -> addCondition(true, column, keyword, value);
            }
        }, field -> field.isAnnotationPresent(Condition.class));
    }
}
