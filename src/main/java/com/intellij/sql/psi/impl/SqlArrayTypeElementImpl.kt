/*
 * Array type element whose DAS type is the type system's array type wrapped around the inner type.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType

class SqlArrayTypeElementImpl(elementType: IElementType) : SqlSimpleConstructedTypeElementBase(elementType) {
  override fun createDasType(innerType: DasType): DasType = typeSystem.getArrayType(innerType)
}
