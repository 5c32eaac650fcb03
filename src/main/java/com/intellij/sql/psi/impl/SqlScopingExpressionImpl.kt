/*
 * Models a scoping expression holding an optional type element and an inner expression. getDasType
 * reads only the first child SqlExpression, falling back to UNKNOWN when there is none, and does
 * not consult the type element.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlScopingExpression
import com.intellij.sql.psi.SqlTypeElement

class SqlScopingExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType), SqlScopingExpression {
  override fun getTypeElement(): SqlTypeElement? = findChildByClass(SqlTypeElement::class.java)

  fun getInnerExpression(): SqlExpression? = findChildByClass(SqlExpression::class.java)

  override fun getDasType(): DasType = getInnerExpression()?.getDasType() ?: DasTypeSystemBase.UNKNOWN
}
