/*
 * Supplies the shared base of SQL composite nodes. Visitors are sent to visitSqlElement, scopes
 * declare nothing by default, and each cache reset also clears the global type cache in
 * SqlImplUtil.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.impl.source.tree.CompositePsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCompositeElement
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlVisitor

open class SqlCompositeElementImpl(elementType: IElementType) : CompositePsiElement(elementType), SqlCompositeElement {
  override fun accept(visitor: SqlVisitor) = visitor.visitSqlElement(this)

  /**
   * An element declares nothing unless a subclass says otherwise.
   */
  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean = true

  override fun clearCaches() {
    super.clearCaches()
    // The type cache is one map for all elements, so this drops every cached type, not only this
    // element's.
    SqlImplUtil.dropTypeCaches()
  }
}
