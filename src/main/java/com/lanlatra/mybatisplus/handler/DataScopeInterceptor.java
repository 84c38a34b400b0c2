/*
 * Restricts annotated mapper queries to the current user's data range by rewriting the SQL just
 * before it runs. beforeQuery finds the applicable @DataScope, asks the handler for the user's
 * condition, and picks the bound values and SQL fragment. The parser then calls processSelect,
 * which appends a placeholder column to WHERE. The placeholder is replaced by the fragment while
 * matching parameter mappings are spliced in.
 */
package com.lanlatra.mybatisplus.handler;

import com.baomidou.mybatisplus.core.toolkit.PluginUtils;
import com.baomidou.mybatisplus.extension.parser.JsqlParserSupport;
import com.baomidou.mybatisplus.extension.plugins.inner.InnerInterceptor;
import com.lanlatra.mybatisplus.annotations.DataScope;
import com.lanlatra.mybatisplus.annotations.DataScopeEnum;
import com.lanlatra.mybatisplus.config.DataOperationConfigurationProperties.Permission;
import com.lanlatra.mybatisplus.model.DataPermissionCondition;
import net.sf.jsqlparser.expression.operators.conditional.AndExpression;
import net.sf.jsqlparser.expression.operators.relational.ParenthesedExpressionList;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.springframework.util.ClassUtils;
import org.springframework.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/**
 * 数据权限拦截, 给 @DataScope 的查询加上当前用户的数据范围
 */
public class DataScopeInterceptor extends JsqlParserSupport implements InnerInterceptor {

    /**
     * Placeholder column name; it also prefixes the added parameter names, e.g.
     * data_scope_condition1.
     */
    private static final String MARK = "data_scope_condition";

    private final DataPermissionConditionHandler handler;
    private final Permission permission;

    public DataScopeInterceptor(final DataPermissionConditionHandler handler, final Permission permission) {
        this.handler = handler;
        this.permission = permission;
    }

    @Override
    public void beforeQuery(final Executor executor, final MappedStatement ms, final Object parameter,
                            final RowBounds rowBounds, final ResultHandler resultHandler, final BoundSql boundSql) {
        String id = ms.getId();
        int dot = id.lastIndexOf('.');
        Class<?> mapper = ClassUtils.resolveClassName(id.substring(0, dot), null);
        // The statement id is the mapper's qualified name plus the method name. An annotated
        // method of that name wins, the first found among overloads; otherwise the interface's own
        // annotation applies.
        DataScope scope = Arrays.stream(mapper.getMethods())
                .filter(method -> method.getName().equals(id.substring(dot + 1)))
                .flatMap(method -> Stream.ofNullable(method.getAnnotation(DataScope.class)))
                .findFirst().orElse(mapper.getAnnotation(DataScope.class));
        if (scope == null || scope.ignore()) {
            return;
        }
        DataPermissionCondition condition = handler.getDataCondition();
        DataScopeEnum dataScope = DataScopeEnum.convert(condition.getDataScope());
        if (dataScope == DataScopeEnum.ALL) {
            return;
        }
        Stream<String> orgCodes = Stream.ofNullable(condition.getOrgCodes()).flatMap(List::stream);
        List<?> values = switch (dataScope) {
            case CREATED -> Stream.ofNullable(condition.getUserId()).toList();
            case USER_ORG -> orgCodes.toList();
            // TOP_ORG and the default scopes wrap codes for a contains-match, e.g. code A becomes
            // %A% for the LIKE in the sub-select.
            case TOP_ORG -> Stream.ofNullable(condition.getCurrentTopOrgCode()).map(code -> "%" + code + "%").toList();
            default -> orgCodes.map(code -> "%" + code + "%").toList();
        };
        String alias = scope.tableAlias().isEmpty() ? "" : scope.tableAlias() + ".";
        // No values yields the always-false 1 = 0, so no rows come back rather than an unfiltered
        // result. In the default branch, two codes give IN (SELECT <org column> FROM <org table>
        // WHERE <path column> LIKE ? OR <path column> LIKE ?).
        String sql = values.isEmpty() ? "1 = 0" : switch (dataScope) {
            case CREATED -> alias + permission.getCreatedColumn() + " = ?";
            case USER_ORG -> alias + permission.getOrgCodeColumn()
                    + " IN (" + String.join(", ", Collections.nCopies(values.size(), "?")) + ")";
            default -> alias + permission.getOrgCodeColumn() + " IN (SELECT " + permission.getOrgCodeColumn()
                    + " FROM " + permission.getOrgTable() + " WHERE " + String.join(" OR ",
                    Collections.nCopies(values.size(), permission.getOrgPathColumn() + " LIKE ?")) + ")";
        };
        String text = parserSingle(boundSql.getSql(), null);
        // Each ? before the placeholder belongs to an existing parameter, so their count is where
        // the new mappings go. For example, WHERE (name LIKE ?) AND placeholder gives index 1, and
        // later parameters shift back so placeholders and mappings stay aligned.
        int index = StringUtils.countOccurrencesOf(text.substring(0, text.indexOf(MARK)), "?");
        List<ParameterMapping> mappings = new ArrayList<>(boundSql.getParameterMappings());
        for (Object value : values) {
            String name = MARK + index;
            mappings.add(index++, new ParameterMapping.Builder(ms.getConfiguration(), name, Object.class).build());
            // Values are bound as additional parameters under the generated names, which the new
            // mappings refer to.
            boundSql.setAdditionalParameter(name, value);
        }
        PluginUtils.mpBoundSql(boundSql).parameterMappings(mappings);
        PluginUtils.mpBoundSql(boundSql).sql(text.replace(MARK, sql));
    }

    @Override
    protected void processSelect(final Select select, final int index, final String sql, final Object obj) {
        PlainSelect plainSelect = select.getPlainSelect();
        // The old WHERE is parenthesised so an OR in it cannot bind looser than the added AND.
        // Without it, a OR b AND scope would let every a row through.
        plainSelect.setWhere(plainSelect.getWhere() == null ? new Column(MARK)
                : new AndExpression(new ParenthesedExpressionList<>(plainSelect.getWhere()), new Column(MARK)));
    }
}
