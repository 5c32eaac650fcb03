package com.intellij.sql.psi.impl

import com.intellij.database.model.ObjectKind
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlColumnAliasDefinition
import com.intellij.sql.psi.SqlTypeElement

/**
 * A name in a column alias list, typed by a type written after it or by the aliased column.
 */
class SqlColumnAliasDefinitionImpl(elementType: IElementType) : SqlDefinitionImpl(elementType), SqlColumnAliasDefinition {
  override fun getDasType(): DasType =
    findChildByClass(SqlTypeElement::class.java)?.getDasType() ?: (getParent() as? SqlColumnAliasListImpl)?.getAliasedDasType(this) ?: DasTypeSystemBase.UNKNOWN

  override fun getKind(): ObjectKind = ObjectKind.COLUMN
}
