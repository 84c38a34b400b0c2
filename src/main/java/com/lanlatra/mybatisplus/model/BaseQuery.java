/*
 * Lombok @Data adds accessors for paging fields that default to page 1, size 10.
 */
package com.lanlatra.mybatisplus.model;

import lombok.Data;

@Data
public class BaseQuery {
    protected long size = 10;
    protected long page = 1;
}
