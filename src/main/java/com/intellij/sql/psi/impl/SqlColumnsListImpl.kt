package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlReferenceExpression

/**
 * The column list of an INSERT: a row of the columns it names.
 */
class SqlColumnsListImpl(elementType: IElementType) : SqlExpressionImpl(elementType) {
  override fun computeDasType(): DasType =
    TableBasedSqlTableTypeImpl(SqlImplUtil.sqlChildren(this).filter(SqlReferenceExpression::class.java).toList(), this)
}
