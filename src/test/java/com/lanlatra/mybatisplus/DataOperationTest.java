/*
 * Exercises the configuration against a mapper of Item rows: auto fill on insert and update, each
 * data scope, and query-object conditions with paging. Handler returns the static CONDITION as the
 * current user's permission condition. Each test therefore sets its fields before querying, and
 * later tests see earlier values; @Transactional rolls back each test's writes.
 */
package com.lanlatra.mybatisplus;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.core.enums.SqlKeyword;
import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.lanlatra.mybatisplus.annotations.Condition;
import com.lanlatra.mybatisplus.annotations.DataScope;
import com.lanlatra.mybatisplus.handler.AutoFillHandler;
import com.lanlatra.mybatisplus.handler.DataPermissionConditionHandler;
import com.lanlatra.mybatisplus.handler.FillHandler;
import com.lanlatra.mybatisplus.model.BaseQuery;
import com.lanlatra.mybatisplus.model.ConditionWrapper;
import com.lanlatra.mybatisplus.model.DataPermissionCondition;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.reflection.MetaObject;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.transaction.annotation.Transactional;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

@SpringBootTest
@Transactional
class DataOperationTest {

    /**
     * Shared mutable state, read through Handler.getDataCondition on every scoped query.
     */
    static final DataPermissionCondition CONDITION = new DataPermissionCondition();

    @Autowired
    ItemMapper mapper;

    @Test
    void fillsOnInsertAndUpdate() {
        Item item = new Item();
        mapper.insert(item);
        // strictInsertFill sets both fields to 1 on the entity object itself, so they are visible
        // after insert.
        assertEquals(List.of(1, 1), List.of(item.createdBy, item.updatedBy));
        mapper.updateById(item);
        // An update goes only through updateFill, which overwrites updatedBy with 2.
        assertEquals(2, item.updatedBy);
    }

    @Test
    void dataScopeLimitsRows() {
        CONDITION.setUserId(1);
        CONDITION.setOrgCodes(List.of("A"));
        CONDITION.setCurrentTopOrgCode("B");
        assertEquals(List.of("a", "a1", "b", "ab"), names("ALL"));
        assertEquals(List.of("a", "ab"), names("CREATED"));
        // USER_ORG matches org codes exactly via IN (?). USER_ORG_AND_CHILD matches org paths
        // containing %A% through the sub-select, hence the extra rows.
        assertEquals(List.of("a"), names("USER_ORG"));
        assertEquals(List.of("a", "a1", "ab"), names("USER_ORG_AND_CHILD"));
        assertEquals(List.of("b"), names("TOP_ORG"));
        CONDITION.setOrgCodes(List.of());
        // With no org codes the condition becomes 1 = 0 and nothing returns. selectAll opts out
        // with ignore = true and still sees all four rows.
        assertEquals(List.of(), names("USER_ORG"));
        assertEquals(4, mapper.selectAll().size());
    }

    @Test
    void conditionsAndPaging() {
        CONDITION.setDataScope("USER_ORG_AND_CHILD");
        CONDITION.setOrgCodes(List.of("A"));
        ItemQuery query = new ItemQuery();
        query.name = "a";
        query.id = "1,2";
        query.setPage(2);
        query.setSize(1);
        // Page 2 of size 1 over the two rows matching name a and id between 1 and 2 yields the
        // second, a1, with total 2.
        Page<Item> page = mapper.selectPage(new Page<>(query.getPage(), query.getSize()), new ConditionWrapper<>(query));
        assertEquals(List.of(2L, "a1"), List.of(page.getTotal(), page.getRecords().get(0).name));
        // An empty id is skipped by ConditionWrapper, leaving only the name filter within the
        // scope.
        query.id = "";
        assertEquals(3, mapper.selectPage(new Page<>(1, 1), new ConditionWrapper<>(query)).getTotal());
    }

    List<String> names(String dataScope) {
        CONDITION.setDataScope(dataScope);
        return mapper.selectList(null).stream().map(item -> item.name).toList();
    }

    @SpringBootApplication
    static class App {
    }

    static class Item {
        Long id;
        String name;
        @TableField(fill = FieldFill.INSERT)
        Integer createdBy;
        @TableField(fill = FieldFill.INSERT_UPDATE)
        Integer updatedBy;
    }

    static class ItemQuery extends BaseQuery {
        @Condition(keyword = SqlKeyword.LIKE)
        String name;
        @Condition(keyword = SqlKeyword.BETWEEN, type = Long.class)
        String id;
    }

    @Mapper
    @DataScope
    interface ItemMapper extends BaseMapper<Item> {
        @DataScope(ignore = true)
        @Select("SELECT * FROM item")
        List<Item> selectAll();
    }

    static class Handler implements FillHandler, DataPermissionConditionHandler {
        public void insertFill(AutoFillHandler handler, MetaObject metaObject) {
            handler.strictInsertFill(metaObject, "createdBy", Integer.class, 1);
            handler.strictInsertFill(metaObject, "updatedBy", Integer.class, 1);
        }

        public void updateFill(AutoFillHandler handler, MetaObject metaObject) {
            handler.setFieldValByName("updatedBy", 2, metaObject);
        }

        public DataPermissionCondition getDataCondition() {
            return CONDITION;
        }
    }
}
