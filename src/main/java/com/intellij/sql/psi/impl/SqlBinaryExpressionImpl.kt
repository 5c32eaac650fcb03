/*
 * Binary SQL expression node that locates its right operand after the left one and reports whether
 * its operator sign carries a NOT keyword.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.psi.util.elementType
import com.intellij.sql.psi.SqlBinaryExpression
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlVisitor

open class SqlBinaryExpressionImpl(elementType: IElementType) : SqlNAryExpressionImpl(elementType), SqlBinaryExpression {
  override fun accept(visitor: SqlVisitor) = visitor.visitSqlBinaryExpression(this)

  override fun getROperand(): SqlExpression? {
    // The first expression sibling after the left operand may be the operator itself, parsed as an
    // operator reference; in that case the next expression sibling is taken, so "a op b" yields b
    // rather than op.
    var rExpr = PsiTreeUtil.getNextSiblingOfType(lOperand, SqlExpression::class.java)
    (rExpr as? SqlReferenceExpression)?.let {
      if (it.referenceElementType == SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE) rExpr = PsiTreeUtil.getNextSiblingOfType(rExpr, SqlExpression::class.java)
    }
    return rExpr
  }

  override fun isNot(): Boolean {
    val signElement = opSignElement
    // Only a generic-element sign is searched for a NOT child; any other sign type, including
    // null, reports false.
    if (PsiUtilCore.getElementType(signElement) != SqlCompositeElementTypes.SQL_GENERIC_ELEMENT) return false
    return SqlImplUtil.sqlChildren(signElement).find { it.elementType == SqlCommonKeywords.SQL_NOT } != null
  }
}
