/*
 * Registers MyBatis-Plus beans driven by data.operation properties: an auto-fill handler when fill
 * is enabled, and one interceptor chain with an optional data-scope rewrite followed by
 * pagination. Each pluggable handler is named by class in the properties and built through create,
 * so the bean factory instantiates and autowires a new instance.
 */
package com.lanlatra.mybatisplus.config;

import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.lanlatra.mybatisplus.handler.AutoFillHandler;
import com.lanlatra.mybatisplus.handler.DataScopeInterceptor;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.util.ClassUtils;

/**
 * 数据操作配置, 按 data.operation 注册自动填充与拦截器
 */
@Configuration
public class DataOperationConfiguration {

    /**
     * Registered only when the property is the exact string "true"; a missing property leaves no
     * fill handler.
     */
    @Bean
    @ConditionalOnProperty(name = "data.operation.fill.enable", havingValue = "true")
    public AutoFillHandler autoFillHandler(final DataOperationConfigurationProperties properties,
                                           final AutowireCapableBeanFactory beanFactory) {
        return new AutoFillHandler(create(beanFactory, properties.getFill().getHandlerClass()));
    }

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor(final DataOperationConfigurationProperties properties,
                                                         final AutowireCapableBeanFactory beanFactory) {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // Inner interceptors run in the order added, so the data-scope condition is written into
        // the SQL before pagination works on it.
        if (properties.getPermission().getEnable()) {
            interceptor.addInnerInterceptor(new DataScopeInterceptor(
                    create(beanFactory, properties.getPermission().getHandlerClass()), properties.getPermission()));
        }
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor());
        return interceptor;
    }

    private static <T> T create(final AutowireCapableBeanFactory beanFactory, final String handlerClass) {
        // With a null loader, resolveClassName uses the default class loader and throws
        // IllegalArgumentException for an unknown name. The cast is unchecked, so a class of the
        // wrong type fails with ClassCastException where the result is passed on.
        return (T) beanFactory.createBean(ClassUtils.resolveClassName(handlerClass, null));
    }
}
