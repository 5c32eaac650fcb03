/*
 * Builds a DasMapType from the left and right types that the base class passes in, keeping their
 * order.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasMapType
import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType

/**
 * `MAP<K, V>` or ClickHouse `Map(K, V)`.
 */
class SqlMapTypeElementImpl(elementType: IElementType) : SqlBiConstructedTypeElementBase(elementType) {
  override fun createDasType(leftType: DasType, rightType: DasType): DasType = DasMapType(leftType, rightType)
}
