/*
 * Types a returning expression by the RETURNING clause of its DML instruction child. The clause is
 * searched anywhere below that instruction, and UNKNOWN results when either is absent.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlDmlInstruction
import com.intellij.sql.psi.SqlReturningClause

class SqlReturningExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType) {
  override fun computeDasType(): DasType {
    val instruction = findChildByClass(SqlDmlInstruction::class.java)
    val returningClause = PsiTreeUtil.findChildOfType(instruction, SqlReturningClause::class.java)
    return returningClause?.getDasType() ?: DasTypeSystemBase.UNKNOWN
  }
}
