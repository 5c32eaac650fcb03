/*
 * BETWEEN expression typed as boolean whose parts are found by position: the first child
 * expression is the subject, the next non-whitespace element is the operator, and the next two
 * expression siblings are the lower and upper bounds.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlBetweenExpression
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlVisitor

class SqlBetweenExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType), SqlBetweenExpression {
  override fun accept(visitor: SqlVisitor) {
    visitor.visitSqlBetweenExpression(this)
  }

  override fun getSubject(): SqlExpression = findNotNullChildByClass(SqlExpression::class.java)

  override fun getOperation(): PsiElement = PsiTreeUtil.skipWhitespacesForward(subject)!!

  override fun getLowerBound(): SqlExpression? = PsiTreeUtil.getNextSiblingOfType(operation, SqlExpression::class.java)

  /**
   * Searches from the lower bound, so it yields the second expression after the operator.
   */
  override fun getUpperBound(): SqlExpression? = PsiTreeUtil.getNextSiblingOfType(lowerBound, SqlExpression::class.java)

  override fun getDasType(): DasType = typeSystem.booleanType
}
