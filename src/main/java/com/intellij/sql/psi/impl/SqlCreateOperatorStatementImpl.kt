/*
 * Gives a CREATE OPERATOR statement the OPERATOR model kind and a result type. Both are read from
 * the statement's own children.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.model.DasOperator
import com.intellij.database.model.ObjectKind
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlStatement

/**
 * Postgres CREATE OPERATOR: its result type is the return type of its FUNCTION.
 */
class SqlCreateOperatorStatementImpl(elementType: IElementType) : SqlDefinitionImpl(elementType), SqlStatement, DasOperator {
  override fun getKind(): ObjectKind = ObjectKind.OPERATOR

  /**
   * If the procedure-reference child is missing, or is not a SqlReferenceExpression, the result is
   * UNKNOWN.
   */
  override fun getResultType(): DasType =
    (findChildByType(SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE) as? SqlReferenceExpression)?.getDasType() ?: DasTypeSystemBase.UNKNOWN
}
