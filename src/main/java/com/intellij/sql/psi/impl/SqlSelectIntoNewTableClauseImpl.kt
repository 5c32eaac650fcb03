package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlExpression

/**
 * `SELECT ... INTO t2`: a new table whose columns are the select items.
 */
class SqlSelectIntoNewTableClauseImpl(elementType: IElementType) : SqlTableDefinitionImpl(elementType), SqlClause {
  override fun getQueryExpression(): SqlExpression? = getParent() as? SqlExpression
}
