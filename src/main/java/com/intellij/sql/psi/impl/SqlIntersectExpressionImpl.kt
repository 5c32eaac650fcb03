/*
 * Represents an SQL INTERSECT set operation: it sends visitors to their intersect callback, and
 * its operator is the required child whose type is SQL_INTERSECT.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlIntersectExpression
import com.intellij.sql.psi.SqlVisitor

class SqlIntersectExpressionImpl(elementType: IElementType) : SqlSetOperatorExpressionImpl(elementType), SqlIntersectExpression {
  override fun accept(visitor: SqlVisitor) {
    visitor.visitSqlIntersectExpression(this)
  }

  override fun getOpSignElement(): PsiElement {
    return findNotNullChildByType(getOpSign())
  }

  override fun getOpSign(): IElementType {
    return SqlCommonKeywords.SQL_INTERSECT
  }
}
