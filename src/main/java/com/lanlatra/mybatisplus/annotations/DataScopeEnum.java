package com.lanlatra.mybatisplus.annotations;

/**
 * 数据权限枚举
 */
public enum DataScopeEnum {

    /**
     * 所有
     */
    ALL,

    /**
     * 公司及以下数据权限(只能看自己和下级机构的数据)
     */
    TOP_ORG,

    /**
     * 本级数据权限(直属)该公司或者部门数据权限
     */
    USER_ORG,

    /**
     * 本公司部门及以下数据权限(看自己和下级的数据)
     */
    USER_ORG_AND_CHILD,

    /**
     * 自定义,找到创建人在自定义机构列表下的数据
     */
    CREATED;

    /**
     * 转换
     *
     * @param dataScope 数据范围
     * @return DataScopeEnum
     */
    public static DataScopeEnum convert(String dataScope) {
        // Enum.valueOf is exact and case-sensitive: null throws NullPointerException, and an
        // unknown or differently cased name throws IllegalArgumentException.
        return DataScopeEnum.valueOf(dataScope);
    }

}
