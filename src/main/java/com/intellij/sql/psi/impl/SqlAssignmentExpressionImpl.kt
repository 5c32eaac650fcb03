/*
 * Assignment written as a binary expression; its DAS type is always VOID and is never derived from
 * its operands.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType

class SqlAssignmentExpressionImpl(elementType: IElementType) : SqlBinaryExpressionImpl(elementType) {
  override fun getDasType(): DasType = DasTypeSystemBase.VOID
}
