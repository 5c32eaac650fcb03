package com.intellij.sql.psi.impl

import com.intellij.database.model.ObjectKind
import com.intellij.psi.tree.IElementType

/**
 * A column that a PIVOT or UNPIVOT clause names, such as the value and FOR columns of an UNPIVOT.
 */
class SqlPivotColumnDefinition(elementType: IElementType) : SqlDefinitionImpl(elementType) {
  override fun getKind(): ObjectKind = ObjectKind.COLUMN
}
