/*
 * Models a parenthesized SQL expression. A column alias list inside the parentheses decides its
 * type; without one, its children are read as a tuple rather than a forced table. Its direct SQL
 * expression children serve as its expression list.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlExpressionList
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.SqlVisitor

open class SqlParenthesizedExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType), SqlParenthesizedExpression {
  override fun accept(visitor: SqlVisitor) {
    visitor.visitSqlParenthesizedExpression(this)
  }

  override fun getExpressionList(): List<SqlExpression> {
    return SqlImplUtil.sqlChildren(this).filter(SqlExpression::class.java).toList()
  }

  /**
   * A type from a column alias list child wins; the tuple type is used only when there is no alias
   * list or it gives no type.
   */
  override fun computeDasType(): DasType {
    val aliasList = findChildByClass(SqlColumnAliasListImpl::class.java)
    val type = aliasList?.getDasType(this)
    if (type != null) return type

    return SqlImplUtil.getTupleType(this, isForcedTable)
  }

  override fun getExpression(): SqlExpression? {
    return SqlImplUtil.sqlChildren(this).filter(SqlExpression::class.java).single()
  }

  override fun isForcedTable(): Boolean = false
}
