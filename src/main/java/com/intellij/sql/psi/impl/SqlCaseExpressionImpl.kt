/*
 * CASE expression node that mixes in SqlCaseElementMixin and routes visitors to
 * visitSqlCaseExpression.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCaseExpression
import com.intellij.sql.psi.SqlVisitor

class SqlCaseExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType), SqlCaseElementMixin, SqlCaseExpression {
  override fun accept(visitor: SqlVisitor) = visitor.visitSqlCaseExpression(this)
}
