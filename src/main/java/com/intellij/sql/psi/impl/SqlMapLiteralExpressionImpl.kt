package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType

/**
 * A map literal `{k: v, ...}`: a row of its entries.
 */
class SqlMapLiteralExpressionImpl(elementType: IElementType) : SqlCollectionLiteralExpressionImpl(elementType) {
  override fun computeDasType(): DasType = getMapLiteralType(this)
}
