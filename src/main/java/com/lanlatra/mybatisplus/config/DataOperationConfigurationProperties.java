/*
 * Spring Boot binds settings under the data.operation prefix into two nested groups, permission
 * and fill, each reached through its getter and replaceable through its setter. Both groups start
 * disabled. Permission also carries default column and table names that apply unless the
 * configuration overrides them. The handler class names have no default.
 */
package com.lanlatra.mybatisplus.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Component
@ConfigurationProperties(prefix = "data.operation")
public class DataOperationConfigurationProperties {

    /**
     * Built eagerly so getPermission() returns the defaults when no data.operation.permission keys
     * are configured. Passing null to setPermission replaces the group with null.
     */
    private Permission permission = new Permission();
    private Fill fill = new Fill();

    public Permission getPermission() {
        return permission;
    }

    public Fill getFill() {
        return fill;
    }

    public void setPermission(final Permission permission) {
        this.permission = permission;
    }

    public void setFill(final Fill fill) {
        this.fill = fill;
    }

    /**
     * Has a no-argument constructor and setters, so keys such as
     * data.operation.permission.org-table are bound through the setters, using relaxed kebab-case
     * names.
     */
    public static class Permission {
        /**
         * A boxed Boolean, so setEnable(null) leaves getEnable() returning null rather than false.
         */
        private Boolean enable = Boolean.FALSE; // 是否启用 默认不启用
        /**
         * Holds no default, so getHandlerClass() returns null until it is configured.
         */
        private String handlerClass; // 权限处理类
        private String createdColumn = "created_by"; // 用户字段
        private String orgCodeColumn = "org_code"; // 组织机构
        private String orgPathColumn = "org_path"; // 组织ccode 路径
        private String orgTable = "sys_organization"; // 组织机构表

        public Permission() {
        }

        /**
         * Assigns every argument as given, so a null argument overwrites the matching default, for
         * example orgTable "sys_organization".
         */
        public Permission(final Boolean enable, final String handlerClass,
                          final String createdColumn,
                          final String orgCodeColumn,
                          final String orgPathColumn,
                          final String orgTable) {
            this.enable = enable;
            this.handlerClass = handlerClass;
            this.createdColumn = createdColumn;
            this.orgCodeColumn = orgCodeColumn;
            this.orgPathColumn = orgPathColumn;
            this.orgTable = orgTable;
        }

        public Boolean getEnable() {
            return enable;
        }

        public String getHandlerClass() {
            return handlerClass;
        }

        public String getCreatedColumn() {
            return createdColumn;
        }

        public String getOrgCodeColumn() {
            return orgCodeColumn;
        }

        public String getOrgPathColumn() {
            return orgPathColumn;
        }

        public String getOrgTable() {
            return orgTable;
        }

        public void setEnable(final Boolean enable) {
            this.enable = enable;
        }

        public void setHandlerClass(final String handlerClass) {
            this.handlerClass = handlerClass;
        }

        public void setCreatedColumn(final String createdColumn) {
            this.createdColumn = createdColumn;
        }

        public void setOrgCodeColumn(final String orgCodeColumn) {
            this.orgCodeColumn = orgCodeColumn;
        }

        public void setOrgPathColumn(final String orgPathColumn) {
            this.orgPathColumn = orgPathColumn;
        }

        public void setOrgTable(final String orgTable) {
            this.orgTable = orgTable;
        }
    }

    /**
     * Holds the same enable and handlerClass pair as Permission, without any column or table
     * settings.
     */
    public static class Fill {
        /**
         * A boxed Boolean, so it can be set to null just like Permission's enable.
         */
        private Boolean enable = Boolean.FALSE; // 是否启用 默认不启用
        private String handlerClass;

        public Fill() {
        }

        public Fill(final Boolean enable, final String handlerClass) {
            this.enable = enable;
            this.handlerClass = handlerClass;
        }

        public Boolean getEnable() {
            return enable;
        }

        public String getHandlerClass() {
            return handlerClass;
        }

        public void setEnable(final Boolean enable) {
            this.enable = enable;
        }

        public void setHandlerClass(final String handlerClass) {
            this.handlerClass = handlerClass;
        }
    }
}
