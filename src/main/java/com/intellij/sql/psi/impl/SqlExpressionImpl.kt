/*
 * Provides the base for expressions. getDasType passes computeDasType to the shared cache in
 * SqlImplUtil, so subclasses override computeDasType, and its result is reused until caches are
 * cleared.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlScopeProcessor

open class SqlExpressionImpl(elementType: IElementType) : SqlCompositeElementImpl(elementType), SqlExpression {
  override fun getDasType(): DasType = SqlImplUtil.getCacheableDasType(this) { computeDasType() }

  protected open fun computeDasType(): DasType = DasTypeSystemBase.UNKNOWN

  /**
   * Expressions are unnamed unless a subclass, such as a function call, returns a name.
   */
  override fun getName(): String? = null

  /**
   * Routine bodies are kept as strings here, so no routine parameters form an implicit context.
   */
  @Suppress("UNUSED_PARAMETER")
  protected fun processImplicitContextDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement, place: PsiElement): Boolean = true
}
