/*
 * Builds a SETOF type around the inner type that the base class finds and resolves.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasSetofType
import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType

class SqlSetofTypeElementImpl(elementType: IElementType) : SqlSimpleConstructedTypeElementBase(elementType) {
  override fun createDasType(innerType: DasType): DasType = DasSetofType(innerType)
}
