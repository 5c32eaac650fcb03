/*
 * Works out the row type of an UNPIVOT query by overriding two hooks of the pivot implementation,
 * each of which receives the columns, FOR and IN clauses.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlTableType
import com.intellij.util.containers.ContainerUtil

internal open class SqlUnpivotedQueryExpressionImpl : SqlPivotedQueryExpressionImpl {
  constructor(elementType: IElementType) : super(elementType)

  /**
   * The columns and FOR clauses are ignored here; only the IN clause shapes the remaining columns.
   */
  override fun getRestType(columnsClause: SqlClause, forClause: SqlClause, inClause: SqlClause): SqlTableType {
    return getRestTypeImpl(inClause)
  }

  override fun getPivotedType(columnsClause: SqlClause, forClause: SqlClause, inClause: SqlClause): SqlTableType {
    val values = PsiTreeUtil.getChildrenOfTypeAsList(columnsClause, SqlPivotColumnDefinition::class.java)
    val columns = PsiTreeUtil.getChildrenOfTypeAsList(forClause, SqlPivotColumnDefinition::class.java)
    // If either clause has no column definitions, the result is the empty table rather than a
    // partial type.
    if (values.isEmpty() || columns.isEmpty()) return SqlTableTypeBase.EMPTY_TABLE
    val dbms = SqlImplUtil.getDbms(this)
    // In BigQuery and Microsoft dialects the value columns come first, so value v and column c
    // give (v, c); any other dialect gives (c, v).
    val allColumns = if (dbms.isBigQuery || dbms.isMicrosoft) {
      ContainerUtil.concat(values, columns)
    } else {
      ContainerUtil.concat(columns, values)
    }
    return TableBasedSqlTableTypeImpl(allColumns, this)
  }
}
