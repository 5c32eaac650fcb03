/*
 * Types a numeric literal by its last token: an integer token gives the dialect's int type and a
 * float token its real type. Any other token, or no child at all, gives UNKNOWN.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlTokens

class SqlNumericLiteralExpressionImpl(elementType: IElementType) : SqlLiteralExpressionImpl(elementType) {

    override fun getDasType(): DasType {
        val childType = this.lastChild?.node?.elementType
        return when (childType) {
            SqlTokens.SQL_INTEGER_TOKEN -> typeSystem.getIntType()
            SqlTokens.SQL_FLOAT_TOKEN -> typeSystem.getRealType()
            else -> DasTypeSystemBase.UNKNOWN
        }
    }
}
