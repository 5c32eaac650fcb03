/*
 * Finds the operator of a unary SQL expression and derives the expression's type from it. The
 * operator is the first child, skipping whitespace and comments, that is an operator reference, a
 * COLLATE clause, a generic element, or a token that is not itself an expression. computeDasType
 * compares the element type of that operator with known keywords and signs.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeCategory
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.types.`is`
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlTokenType
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.SqlUnaryExpression
import com.intellij.sql.psi.SqlVisitor

open class SqlUnaryExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType), SqlUnaryExpression {
    override fun accept(visitor: SqlVisitor) {
        visitor.visitSqlUnaryExpression(this)
    }

    override fun getOpSign(): IElementType {
        return getOpSignElement().node.elementType!!
    }

    override fun getOpSignElement(): PsiElement {
        for (child in node.getChildren(null)) {
            val type = child.elementType

            if (SqlTokens.WS_OR_COMMENTS.contains(type)) continue

            // Composite children of these types stand for the whole operator, so they are returned
            // before the token check.
            if (type === SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE || type === SqlCompositeElementTypes.SQL_COLLATE_CLAUSE || type === SqlCompositeElementTypes.SQL_GENERIC_ELEMENT) {
                return child.psi
            }

            if (type is SqlTokenType) {
                val element = child.psi
                if (element !is SqlExpression) return element
            }
        }

        // Reached only when no child qualifies; getOpSign and computeDasType pass this error on to
        // their callers.
        throw AssertionError("no opsign found")
    }

    override fun getOperand(): SqlExpression? {
        return findChildByClass(SqlExpression::class.java)
    }

    override fun computeDasType(): DasType {
        val sign = getOpSign()
        val operand = getOperand()
        val operandType = operand?.dasType ?: DasTypeSystemBase.UNKNOWN

        // Logical and predicate operators such as NOT, EXISTS, UNIQUE and IS always yield boolean,
        // whatever the operand is.
        if (sign === SqlCommonKeywords.SQL_NOT || sign === SqlCommonKeywords.SQL_EXISTS || sign === SqlCommonKeywords.SQL_UNIQUE
            || sign === SqlCommonKeywords.SQL_IS || sign === SqlCommonTokens.SQL_OP_NOT2
        ) {
            return typeSystem.booleanType
        }

        if (sign === SqlCommonTokens.SQL_OP_PLUS || sign === SqlCommonTokens.SQL_OP_MINUS) {
            // Unary plus or minus keeps the operand's type when it is REAL, e.g. -1.5 stays real;
            // every other operand type gives int.
            return if (`is`(operandType, DasTypeCategory.REAL)) operandType else typeSystem.intType
        }

        // Any other operator leaves the type unknown.
        return DasTypeSystemBase.UNKNOWN
    }
}
