package com.intellij.sql.psi.impl

import com.intellij.database.model.ObjectKind
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlTypeElement

/**
 * CREATE FUNCTION: a routine whose type is the type it returns (a row type for RETURNS TABLE(...)).
 */
class SqlCreateFunctionStatementImpl(elementType: IElementType) : SqlDefinitionImpl(elementType), SqlStatement {
  override fun getKind(): ObjectKind = ObjectKind.ROUTINE

  override fun getDasType(): DasType {
    val returns = findChildByType(SqlCommonKeywords.SQL_RETURNS) ?: return DasTypeSystemBase.UNKNOWN
    return SqlImplUtil.siblings(returns).filter(SqlTypeElement::class.java).first()?.getDasType() ?: DasTypeSystemBase.UNKNOWN
  }
}
