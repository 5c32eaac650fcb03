package com.intellij.sql.psi.impl

import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlSetAssignment

/**
 * `name = value` in SET, or `key: value` in a map literal.
 */
class SqlSetAssignmentImpl(elementType: IElementType) : SqlCompositeElementImpl(elementType), SqlSetAssignment {
  override fun getLValue(): SqlExpression = findNotNullChildByClass(SqlExpression::class.java)

  override fun getRValue(): PsiElement? = SqlImplUtil.sqlChildren(this).filter(SqlExpression::class.java).skip(1).first()
}
