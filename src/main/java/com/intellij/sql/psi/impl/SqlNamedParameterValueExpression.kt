/*
 * Takes its type from the binary expression's right operand, or UNKNOWN when there is no right
 * operand.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType

class SqlNamedParameterValueExpression(elementType: IElementType) : SqlBinaryExpressionImpl(elementType) {
    override fun getDasType(): DasType {
        return rOperand?.dasType ?: DasTypeSystemBase.UNKNOWN
    }
}
