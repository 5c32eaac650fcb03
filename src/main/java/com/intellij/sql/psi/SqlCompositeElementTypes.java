/*
 * Registers the composite node types of the SQL tree, each paired with the factory that builds its
 * PSI element. It also registers the reference node types, which additionally record the kind of
 * database object they point at. All node types except SQL_POSITIONAL_REFERENCE are built through
 * type or reference, which add the SQL_ prefix to the debug name. SQL_TYPE_ELEMENT groups the
 * type-element node types into one set.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.impl.*;

import java.util.function.Function;

public interface SqlCompositeElementTypes {
  /**
   * Several node types share one implementation class. GENERIC_ELEMENT and TYPE_SUFFIX both build
   * SqlCompositeElementImpl, and SELECT_STATEMENT and GENERIC_STATEMENT both build
   * SqlStatementImpl. UPDATE and DELETE both build SqlDmlInstructionImpl, while FROM, COLLATE,
   * QUERY_FLATTEN, REFERENCING and PIVOT clauses all build plain SqlClauseImpl. Code that must
   * tell these apart has to check the node's element type, because the PSI class alone cannot do
   * it.
   */
  SqlCompositeElementType SQL_GENERIC_ELEMENT = type("GENERIC_ELEMENT", SqlCompositeElementImpl::new),
    SQL_GENERIC_STATEMENT = type("GENERIC_STATEMENT", SqlStatementImpl::new),
    SQL_SELECT_STATEMENT = type("SELECT_STATEMENT", SqlStatementImpl::new),
    SQL_INSERT_STATEMENT = type("INSERT_STATEMENT", SqlInsertDmlInstructionImpl::new),
    SQL_UPDATE_STATEMENT = type("UPDATE_STATEMENT", SqlDmlInstructionImpl::new),
    SQL_DELETE_STATEMENT = type("DELETE_STATEMENT", SqlDmlInstructionImpl::new),
    SQL_CREATE_TABLE_STATEMENT = type("CREATE_TABLE_STATEMENT", SqlCreateTableStatementImpl::new),
    SQL_CREATE_FUNCTION_STATEMENT = type("CREATE_FUNCTION_STATEMENT", SqlCreateFunctionStatementImpl::new),
    SQL_CREATE_SEQUENCE_STATEMENT = type("CREATE_SEQUENCE_STATEMENT", SqlCreateSequenceStatementImpl::new),
    SQL_CREATE_OPERATOR_STATEMENT = type("CREATE_OPERATOR_STATEMENT", SqlCreateOperatorStatementImpl::new),
    SQL_BLOCK_STATEMENT = type("BLOCK_STATEMENT", SqlBlockStatementImpl::new),
    SQL_DECLARE_STATEMENT = type("DECLARE_STATEMENT", SqlDeclareStatementImpl::new),
    SQL_COLUMN_DEFINITION = type("COLUMN_DEFINITION", SqlColumnDefinitionImpl::new),
    SQL_QUERY_EXPRESSION = type("QUERY_EXPRESSION", SqlQueryExpressionImpl::new),
    SQL_WITH_QUERY_EXPRESSION = type("WITH_QUERY_EXPRESSION", SqlWithQueryExpressionImpl::new),
    SQL_WITH_CLAUSE = type("WITH_CLAUSE", SqlWithClauseImpl::new),
    SQL_NAMED_QUERY_DEFINITION = type("NAMED_QUERY_DEFINITION", SqlNamedQueryDefinitionImpl::new),
    SQL_WITH_CYCLE_CLAUSE = type("WITH_CYCLE_CLAUSE", SqlWithCycleClauseImpl::new),
    SQL_SELECT_CLAUSE = type("SELECT_CLAUSE", SqlSelectClauseImpl::new),
    SQL_SELECT_INTO_CLAUSE = type("SELECT_INTO_CLAUSE", SqlSelectIntoNewTableClauseImpl::new),
    SQL_TABLE_EXPRESSION = type("TABLE_EXPRESSION", SqlTableExpressionImpl::new),
    SQL_FROM_CLAUSE = type("FROM_CLAUSE", SqlClauseImpl::new), SQL_WHERE_CLAUSE = type("WHERE_CLAUSE", SqlWhereClauseImpl::new),
    SQL_GROUP_BY_CLAUSE = type("GROUP_BY_CLAUSE", SqlGroupByClauseImpl::new),
    SQL_HAVING_CLAUSE = type("HAVING_CLAUSE", SqlHavingClauseImpl::new),
    SQL_QUALIFY_CLAUSE = type("QUALIFY_CLAUSE", SqlQualifyClauseImpl::new),
    SQL_ORDER_BY_CLAUSE = type("ORDER_BY_CLAUSE", SqlOrderByClauseImpl::new),
    SQL_LIMIT_CLAUSE = type("LIMIT_CLAUSE", SqlLimitClauseImpl::new),
    SQL_OFFSET_CLAUSE = type("OFFSET_CLAUSE", SqlOffsetClauseImpl::new),
    SQL_SET_CLAUSE = type("SET_CLAUSE", SqlSetClauseImpl::new),
    SQL_RETURNING_CLAUSE = type("RETURNING_CLAUSE", SqlReturningClauseImpl::new),
    SQL_COLLATE_CLAUSE = type("COLLATE_CLAUSE", SqlClauseImpl::new),
    SQL_QUERY_FLATTEN_CLAUSE = type("QUERY_FLATTEN_CLAUSE", SqlClauseImpl::new),
    SQL_REFERENCING_CLAUSE = type("REFERENCING_CLAUSE", SqlClauseImpl::new),
    SQL_PIVOT_CLAUSE = type("PIVOT_CLAUSE", SqlClauseImpl::new),
    SQL_JOIN_EXPRESSION = type("JOIN_EXPRESSION", SqlJoinExpressionImpl::new),
    SQL_AS_EXPRESSION = type("AS_EXPRESSION", SqlAsExpressionImpl::new),
    SQL_COLUMN_ALIAS_LIST = type("COLUMN_ALIAS_LIST", SqlColumnAliasListImpl::new),
    SQL_COLUMN_ALIAS_DEFINITION = type("COLUMN_ALIAS_DEFINITION", SqlColumnAliasDefinitionImpl::new),
    SQL_PIVOT_COLUMN_DEFINITION = type("PIVOT_COLUMN_DEFINITION", SqlPivotColumnDefinition::new),
    SQL_PATTERN_SYMBOL_DEFINITION = type("PATTERN_SYMBOL_DEFINITION", SqlPatternSymbolDefinitionImpl::new),
    SQL_IDENTIFIER = type("IDENTIFIER", SqlIdentifierImpl::new),
    SQL_FUNCTION_CALL = type("FUNCTION_CALL", SqlFunctionCallExpressionImpl::new),
    SQL_FUNCTION_CALL_TABLE = type("FUNCTION_CALL_TABLE", SqlFunctionCallTableExpressionImpl::new),
    SQL_PIVOTED_QUERY_EXPRESSION = type("PIVOTED_QUERY_EXPRESSION", SqlPivotedQueryExpressionImpl::new),
    SQL_UNPIVOTED_QUERY_EXPRESSION = type("UNPIVOTED_QUERY_EXPRESSION", SqlUnpivotedQueryExpressionImpl::new),
    SQL_VALUES_EXPRESSION = type("VALUES_EXPRESSION", SqlValuesExpressionImpl::new),
    SQL_UNION_EXPRESSION = type("UNION_EXPRESSION", SqlUnionExpressionImpl::new),
    SQL_INTERSECT_EXPRESSION = type("INTERSECT_EXPRESSION", SqlIntersectExpressionImpl::new),
    SQL_RETURNING_EXPRESSION = type("RETURNING_EXPRESSION", SqlReturningExpressionImpl::new),
    SQL_SET_ASSIGNMENT = type("SET_ASSIGNMENT", SqlSetAssignmentImpl::new),
    SQL_COLUMNS_LIST = type("COLUMNS_LIST", SqlColumnsListImpl::new),
    SQL_NUMERIC_LITERAL = type("NUMERIC_LITERAL", SqlNumericLiteralExpressionImpl::new),
    SQL_STRING_LITERAL = type("STRING_LITERAL", SqlLiteralExpressionImpl::new),
    SQL_BOOLEAN_LITERAL = type("BOOLEAN_LITERAL", SqlBooleanLiteralExpressionImpl::new),
    SQL_NULL_LITERAL = type("NULL_LITERAL", SqlSpecialLiteralExpressionImpl::new),
    SQL_INTERVAL_LITERAL = type("INTERVAL_LITERAL", SqlIntervalLiteralExpressionImpl::new),
    SQL_ARRAY_LITERAL = type("ARRAY_LITERAL", SqlCollectionLiteralExpressionImpl::new),
    SQL_MAP_LITERAL = type("MAP_LITERAL", SqlMapLiteralExpressionImpl::new),
    SQL_OBJECT_LITERAL = type("OBJECT_LITERAL", SqlObjectLiteralExpression::new),
    SQL_BINARY_EXPRESSION = type("BINARY_EXPRESSION", SqlBinaryExpressionImpl::new),
    SQL_UNARY_EXPRESSION = type("UNARY_EXPRESSION", SqlUnaryExpressionImpl::new),
    SQL_BETWEEN_EXPRESSION = type("BETWEEN_EXPRESSION", SqlBetweenExpressionImpl::new),
    SQL_CASE_EXPRESSION = type("CASE_EXPRESSION", SqlCaseExpressionImpl::new),
    SQL_TYPE_CAST_EXPRESSION = type("TYPE_CAST_EXPRESSION", SqlTypeCastExpressionImpl::new),
    SQL_SCOPING_EXPRESSION = type("SCOPING_EXPRESSION", SqlScopingExpressionImpl::new),
    SQL_SEQUENCE_VALUE_EXPRESSION = type("SEQUENCE_VALUE_EXPRESSION", SqlSequenceValueExpressionImpl::new),
    SQL_PARAMETER = type("PARAMETER", SqlParameterImpl::new),
    SQL_PARENTHESIZED_EXPRESSION = type("PARENTHESIZED_EXPRESSION", SqlParenthesizedExpressionImpl::new),
    SQL_ASSIGNMENT_EXPRESSION = type("ASSIGNMENT_EXPRESSION", SqlAssignmentExpressionImpl::new),
    SQL_NAMED_PARAMETER_VALUE = type("NAMED_PARAMETER_VALUE", SqlNamedParameterValueExpression::new),
    SQL_EXPRESSION_LIST = type("EXPRESSION_LIST", SqlExpressionListImpl::new),
    SQL_TYPE_PARAMETER_LIST = type("TYPE_PARAMETER_LIST", SqlTypeParameterListImpl::new),
    SQL_TYPE_SUFFIX = type("TYPE_SUFFIX", SqlCompositeElementImpl::new),
    SQL_BUILTIN_TYPE_ELEMENT = type("BUILTIN_TYPE_ELEMENT", SqlBuiltinTypeElementImpl::new),
    SQL_ARRAY_TYPE_ELEMENT = type("ARRAY_TYPE_ELEMENT", SqlArrayTypeElementImpl::new),
    SQL_SETOF_TYPE_ELEMENT = type("SETOF_TYPE_ELEMENT", SqlSetofTypeElementImpl::new),
    SQL_REFERENCE_TYPE_ELEMENT = type("REFERENCE_TYPE_ELEMENT", SqlReferenceTypeElementImpl::new),
    SQL_MAP_TYPE_ELEMENT = type("MAP_TYPE_ELEMENT", SqlMapTypeElementImpl::new),
    SQL_TUPLE_TYPE_ELEMENT = type("TUPLE_TYPE_ELEMENT", SqlTupleTypeElementImpl::new),
    SQL_RECORD_TYPE_ELEMENT = type("RECORD_TYPE_ELEMENT", SqlRecordTypeElementImpl::new);
  /**
   * Types made by reference get SqlReferenceExpressionImpl as their element factory and store
   * their target kind. TYPE_REFERENCE stores ObjectKind.NONE rather than a specific kind, and
   * PROCEDURE_REFERENCE targets ObjectKind.ROUTINE.
   */
  SqlReferenceElementType SQL_COLUMN_REFERENCE = reference("COLUMN_REFERENCE", ObjectKind.COLUMN),
    SQL_TABLE_REFERENCE = reference("TABLE_REFERENCE", ObjectKind.TABLE),
    SQL_PROCEDURE_REFERENCE = reference("PROCEDURE_REFERENCE", ObjectKind.ROUTINE),
    SQL_SEQUENCE_REFERENCE = reference("SEQUENCE_REFERENCE", ObjectKind.SEQUENCE),
    SQL_TYPE_REFERENCE = reference("TYPE_REFERENCE", ObjectKind.NONE),
    SQL_OPERATOR_REFERENCE = reference("OPERATOR_REFERENCE", ObjectKind.OPERATOR),
    SQL_SCHEMA_REFERENCE = reference("SCHEMA_REFERENCE", ObjectKind.SCHEMA);
  /**
   * Built with the three-argument constructor because reference cannot take a factory. Its nodes
   * therefore get SqlPositionalReference elements while still targeting columns. The SQL_ prefix
   * is spelled out by hand, since reference would otherwise have added it.
   */
  SqlReferenceElementType SQL_POSITIONAL_REFERENCE = new SqlReferenceElementType("SQL_POSITIONAL_REFERENCE", ObjectKind.COLUMN, SqlPositionalReference::new);

  /**
   * A set of node types, not lexer tokens, holding the seven type-element kinds so that one
   * contains check matches any of them. It must stay below the constants it lists: interface
   * fields initialize in textual order, so placed earlier it would see them still null.
   */
  TokenSet SQL_TYPE_ELEMENT = TokenSet.create(SQL_BUILTIN_TYPE_ELEMENT, SQL_ARRAY_TYPE_ELEMENT, SQL_SETOF_TYPE_ELEMENT, SQL_REFERENCE_TYPE_ELEMENT, SQL_MAP_TYPE_ELEMENT, SQL_TUPLE_TYPE_ELEMENT, SQL_RECORD_TYPE_ELEMENT);

  /**
   * Shared builder for the table above. It adds the SQL_ prefix, so type("WHERE_CLAUSE", ...)
   * yields debug name SQL_WHERE_CLAUSE. It then hands the factory to SqlCompositeElementType,
   * which applies it to this same type whenever an element is created.
   */
  static SqlCompositeElementType type(String name, Function<IElementType, ? extends CompositePsiElement> factory) {
    return new SqlCompositeElementType("SQL_" + name, factory);
  }

  /**
   * Same prefixing for reference types; the two-argument SqlReferenceElementType constructor
   * supplies SqlReferenceExpressionImpl::new as the factory.
   */
  static SqlReferenceElementType reference(String name, ObjectKind targetKind) {
    return new SqlReferenceElementType("SQL_" + name, targetKind);
  }
}
