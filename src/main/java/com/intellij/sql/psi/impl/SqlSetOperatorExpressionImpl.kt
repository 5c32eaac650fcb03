/*
 * Types a set operation by its left operand alone and lets name lookups see the left operand's
 * declarations.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlSetOperatorExpression

open class SqlSetOperatorExpressionImpl(elementType: IElementType) : SqlBinaryExpressionImpl(elementType), SqlSetOperatorExpression {
  override fun getDasType(): DasType = getLOperand().getDasType()

  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean {
    val lOperand = getLOperand()
    // Declarations are offered only when the walk arrives from outside both operands, so lookups
    // inside either operand skip this step. Returning true lets the walk continue.
    if (lastParent != lOperand && lastParent != getROperand()) {
      return SqlImplUtil.processDeclarationsInType(lOperand, processor, state, place)
    }
    return true
  }
}
