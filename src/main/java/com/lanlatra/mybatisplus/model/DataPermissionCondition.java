/*
 * Lombok @Data bean holding a user id, a scope string, organisation codes and the current top
 * organisation code.
 */
package com.lanlatra.mybatisplus.model;

import lombok.Data;

import java.util.List;

/**
 * 用户数据组装
 **/
@Data
public class DataPermissionCondition {
    private Integer userId;
    private String dataScope;
    private List<String> orgCodes;
    private String currentTopOrgCode;
}
