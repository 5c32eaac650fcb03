/*
 * Gives a table defined by a statement its kind, row type and column scope. The row type comes
 * from the first child expression when one exists. Otherwise it comes from the column definition
 * children, which are read again each time the type is used. The result goes through the shared
 * cacheable-type helper.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.model.ObjectKind
import com.intellij.database.types.DasType
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlTableDefinition

/**
 * A table that a statement defines: by its column definitions, or by the rows of its query. A
 * qualified name sees its columns.
 */
abstract class SqlTableDefinitionImpl(elementType: IElementType) : SqlDefinitionImpl(elementType), SqlTableDefinition {
  override fun getKind(): ObjectKind = ObjectKind.TABLE

  override fun getDasType(): DasType = SqlImplUtil.getCacheableDasType(this) {
    getQueryExpression()?.getDasType() ?: TableBasedSqlTableTypeImpl(SqlImplUtil.sqlChildren(this).filter(SqlColumnDefinition::class.java).toList(), this)
  }

  /**
   * A walk arriving from a child (lastParent set) returns true without declaring anything. Only a
   * walk arriving from outside the definition is offered the row's columns.
   */
  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean =
    lastParent != null || SqlImplUtil.processDeclarationsInType(this, processor, state, place)

  override fun getQueryExpression(): SqlExpression? = findChildByClass(SqlExpression::class.java)
}
