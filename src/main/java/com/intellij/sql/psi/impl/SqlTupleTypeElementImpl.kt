/*
 * Turns the argument types of a tuple type element into a tuple type, keeping their order.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasTupleType
import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType

/**
 * ClickHouse `Tuple(A, B)` of unnamed elements.
 */
class SqlTupleTypeElementImpl(elementType: IElementType) : SqlConstructedTypeElementBase(elementType) {
  override fun createDasType(arguments: List<DasType>): DasType = DasTupleType(arguments)
}
