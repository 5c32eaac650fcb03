package com.intellij.sql.psi.impl

import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlParenthesizedExpression

/**
 * Positions of values in a VALUES row.
 */
object SqlValuesParameterInfoUtils {
  /**
   * The values of the row that the element stands in, or null outside a row.
   */
  fun findExpressions(element: PsiElement): List<SqlExpression>? = (element.getParent() as? SqlParenthesizedExpression)?.getExpressionList()

  /**
   * The index of the value at the offset; -1 when no value is there.
   */
  fun getCurrentParameterIndex(expressions: List<SqlExpression>, offset: Int): Int =
    expressions.indexOfFirst { it.getTextRange().let { r -> r.startOffset <= offset && offset <= r.endOffset } }
}
