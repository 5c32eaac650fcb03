/*
 * Types literals by element type: string literals get the dialect's string type, and all others
 * are UNKNOWN, cached like any expression type.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlLiteralExpression

open class SqlLiteralExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType), SqlLiteralExpression {
  override fun computeDasType(): DasType =
    if (getElementType() === SqlCompositeElementTypes.SQL_STRING_LITERAL) typeSystem.stringType else DasTypeSystemBase.UNKNOWN
}
