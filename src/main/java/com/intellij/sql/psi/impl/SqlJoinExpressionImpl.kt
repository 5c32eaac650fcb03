package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlJoinExpression

/**
 * `a JOIN b ON ...`: the two joined items come first, the join condition after them.
 */
class SqlJoinExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType), SqlJoinExpression {
  val tableItems: List<SqlExpression>
    get() = SqlImplUtil.sqlChildren(this).filter(SqlExpression::class.java).toList().take(2)

  override fun computeDasType(): DasType = SqlTableExpressionImpl.rowOf(tableItems)
}
