/*
 * Models a VALUES expression, whose table type comes from its first child expression.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.SqlValuesExpression
import com.intellij.sql.psi.SqlVisitor
import com.intellij.util.containers.JBIterable

class SqlValuesExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType), SqlValuesExpression {
  override fun accept(visitor: SqlVisitor) {
    visitor.visitSqlValuesExpression(this)
  }

  override fun computeDasType(): SqlTableType {
    // With no child expressions the type is the empty table; expressions after the first never
    // affect the type.
    val first = expressions.first() ?: return SqlTableTypeBase.EMPTY_TABLE
    return SqlTableTypeBase.ensureTableType(first.dasType, first, this)
  }

  override fun getExpressions(): JBIterable<SqlExpression> {
    // Children that are not SqlExpression are dropped, so computeDasType only ever looks at
    // expressions.
    return SqlImplUtil.sqlChildren(this).filter(SqlExpression::class.java)
  }
}
