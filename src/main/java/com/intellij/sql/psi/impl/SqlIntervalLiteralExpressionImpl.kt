/*
 * Represents an interval literal: it sends visitors to their interval-literal callback and always
 * types the value as the interval type of this element's type system, whatever its text.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlIntervalLiteralExpression
import com.intellij.sql.psi.SqlVisitor

open class SqlIntervalLiteralExpressionImpl(elementType: IElementType) : SqlLiteralExpressionImpl(elementType), SqlIntervalLiteralExpression {
  override fun accept(visitor: SqlVisitor) {
    visitor.visitSqlIntervalLiteralExpression(this)
  }

  override fun getDasType(): DasType {
    return getTypeSystem(this).intervalType
  }
}
