package com.intellij.sql.psi.impl

import com.intellij.database.model.ObjectKind
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlColumnDefinition
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlTypeElement

/**
 * A column of a table, a routine argument or a field of a row type: a name and a declared type.
 */
class SqlColumnDefinitionImpl(elementType: IElementType) : SqlDefinitionImpl(elementType), SqlColumnDefinition {
  override fun getTypeElement(): SqlTypeElement? = findChildByClass(SqlTypeElement::class.java)

  override fun getDasType(): DasType = getTypeElement()?.getDasType() ?: DasTypeSystemBase.UNKNOWN

  override fun isNotNull(): Boolean = findChildByType(SqlCommonKeywords.SQL_NOT) != null

  override fun getDefault(): String? = null

  override fun isQuoted(): Boolean = isNameQuoted()

  override fun getKind(): ObjectKind = ObjectKind.COLUMN
}
