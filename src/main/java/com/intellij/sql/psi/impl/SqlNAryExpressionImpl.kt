/*
 * Models an SQL expression with operators between operands: it finds the operator sign and infers
 * the expression's database type. Operands are the SqlExpression children in order. The sign is
 * found by walking the siblings after an operand in getOpAfter. getOpSign then unwraps generic
 * elements and operator references down to a single token type. computeDasType maps that token
 * type to a boolean, integer, string or array component type, using the left operand's type for
 * arithmetic. getDasTypeWithOperatorResolution resolves a referenced operator to its declared
 * result type and otherwise returns the element's dasType.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.model.DasOperator
import com.intellij.database.types.DasArrayType
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeCategory
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.types.`is`
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.PsiUtilCore
import com.intellij.psi.util.elementType
import com.intellij.sql.psi.SqlCommonKeywords.SQL_GLOBAL
import com.intellij.sql.psi.SqlCommonKeywords.SQL_IN
import com.intellij.sql.psi.SqlCommonKeywords.SQL_IS
import com.intellij.sql.psi.SqlCommonKeywords.SQL_LIKE
import com.intellij.sql.psi.SqlCommonKeywords.SQL_NOT
import com.intellij.sql.psi.SqlCommonTokens.SQL_LEFT_BRACKET
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_BITWISE_AND
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_BITWISE_OR
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_BITWISE_XOR
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_CONCAT
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_DIV
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_EQ
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_GE
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_GT
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_INVERT
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_LE
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_LEFT_SHIFT
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_LOGICAL_AND
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_LOGICAL_OR
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_LT
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_MINUS
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_MODULO
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_MUL
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_NEQ
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_NEQ2
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_NEQ2_WS
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_NEQ3
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_NEQ3_WS
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_NEQ_WS
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_NULLSAFE_EQ
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_PLUS
import com.intellij.sql.psi.SqlCommonTokens.SQL_OP_RIGHT_SHIFT
import com.intellij.sql.psi.SqlCompositeElementType
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_GENERIC_ELEMENT
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlNAryExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlTokenType
import com.intellij.sql.psi.SqlTokens.WS_OR_COMMENTS
import com.intellij.sql.symbols.DasSymbolUtil

open class SqlNAryExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType), SqlNAryExpression {
    /**
     * Returns every SqlExpression child in source order, so the left operand is at index 0 and,
     * for a + b - c, c is at index 2.
     */
    override fun getOperands(): List<SqlExpression> {
        return SqlImplUtil.childrenIt(this).filter(SqlExpression::class.java).toList()
    }

    /**
     * Index 0 uses lOperand; any other index picks that operand, and an out-of-range index gives a
     * null operand and so a null sign. For a + b - c, i = 1 returns the sign after b, which is
     * '-'.
     */
    override fun getOpSignElement(i: Int): PsiElement? {
        val op = if (i == 0) lOperand else operands.getOrNull(i)
        return getOpAfter(op)
    }

    /**
     * findNotNullChildByClass fails rather than returning null, so this must only be called on an
     * element that has at least one operand.
     */
    override fun getLOperand(): SqlExpression =
        findNotNullChildByClass(SqlExpression::class.java)

    override fun getOpSignElement(): PsiElement? =
        getOpAfter(lOperand)

    override fun getOpSign(): IElementType? {
            // opSignElement is a getter that rescans siblings on every use here, so each use sees
            // the same element as long as the tree is unchanged.
            var sign = PsiUtilCore.getElementType(opSignElement)
            if (sign === SQL_GENERIC_ELEMENT) {
                // A compound operator wrapped in a generic element reports the type of its first
                // significant child, so NOT LIKE is reported as SQL_LIKE and GLOBAL IN as SQL_IN;
                // if no child qualifies, the sign stays SQL_GENERIC_ELEMENT.
                val sub = SqlImplUtil.sqlChildren(opSignElement!!).filter(::isOpSignToken).first()
                if (sub != null) {
                    sign = sub.elementType
                }
            }
            // For a named operator reference, the sign becomes the token type of the deepest first
            // leaf of its identifier; if the element is not a SqlReferenceExpression or has no
            // identifier, SQL_OPERATOR_REFERENCE is returned as is.
            if (sign === SQL_OPERATOR_REFERENCE) {
                val nameToken = (opSignElement as? SqlReferenceExpression)?.identifier?.let { PsiTreeUtil.getDeepestFirst(it) }
                if (nameToken != null) {
                    sign = PsiUtilCore.getElementType(nameToken)
                }
            }
            return sign
        }

    // Skips NOT/GLOBAL modifiers, whitespace and comments inside a compound operator
    private fun isOpSignToken(element: PsiElement): Boolean {
        val type = element.elementType
        return type !== SQL_NOT && type !== SQL_GLOBAL && !WS_OR_COMMENTS.contains(type)
    }

    /**
     * A referenced operator may resolve to several candidates: the result type is used only if
     * every DasOperator candidate has the same toDataType(). No resolve results, or two candidates
     * returning, say, int and text, give UNKNOWN.
     */
    fun getDasTypeWithOperatorResolution(): DasType {
        val opSignElement = opSignElement
        if (opSignElement is SqlReferenceExpression) {
            val opResults = opSignElement.multiResolve(false)
            if (opResults.isEmpty()) {
                return DasTypeSystemBase.UNKNOWN
            }
            var resultType: DasType? = null
            var resultPsi: PsiElement? = null
            for (opResult in opResults) {
                // resultPsi ends up holding the last result's element even when that result is not
                // a DasOperator, and it serves as the context for rebuilding the type.
                resultPsi = opResult.element
                val symbol = DasSymbolUtil.getSymbol(opResult)
                val das = symbol?.dasObject
                if (das is DasOperator) {
                    val dasType = das.resultType
                    if (resultType != null && resultType.toDataType() != dasType.toDataType()) {
                        return DasTypeSystemBase.UNKNOWN
                    }
                    resultType = dasType
                }
            }
            // If results were found but none was a DasOperator, resultType stays null and the
            // result is UNKNOWN.
            return if (resultType != null && resultPsi != null) {
                SqlImplUtil.rebuildDasType(resultType, SqlImplUtil.getSqlDialectSafe(this), resultPsi)
            }
            else {
                DasTypeSystemBase.UNKNOWN
            }
        }
        return dasType
    }

    override fun computeDasType(): DasType {
        // Only the left operand's type is consulted; right operands never affect the inferred
        // type.
        val lDasType = lOperand.dasType
        val sign = opSign
        val dbms = sqlDialect.dbms
        return when {
            // Comparisons, AND, LIKE, IS and IN are boolean. OR counts only for Transact-SQL and
            // MySQL dialects; elsewhere no branch lists it, so it ends up UNKNOWN.
            sign === SQL_OP_EQ ||
            sign === SQL_OP_NEQ ||
            sign === SQL_OP_GT ||
            sign === SQL_OP_LT ||
            sign === SQL_OP_GE ||
            sign === SQL_OP_LE ||
            sign === SQL_OP_LOGICAL_AND ||
            sign === SQL_OP_NULLSAFE_EQ ||
            (sign === SQL_OP_LOGICAL_OR && (dbms.isTransactSql || dbms.isMysql)) ||
            sign === SQL_OP_NEQ2 ||
            sign === SQL_OP_NEQ3 ||
            sign === SQL_OP_NEQ_WS ||
            (sign === SQL_OP_NEQ2_WS) ||
            (sign === SQL_OP_NEQ3_WS) ||
            sign === SQL_LIKE ||
            sign === SQL_IS ||
            sign === SQL_IN -> typeSystem.booleanType

            // Arithmetic keeps the left operand's type when it is real, integer or date/time-like,
            // and otherwise falls back to int. For example, DATE - 1 stays DATE, INTEGER * REAL
            // gives INTEGER, and a text left operand gives int.
            sign === SQL_OP_PLUS ||
            sign === SQL_OP_MINUS ||
            sign === SQL_OP_MUL ||
            sign === SQL_OP_DIV -> if (lDasType.`is`(DasTypeCategory.REAL) ||
                                       lDasType.`is`(DasTypeCategory.DATE) ||
                                       lDasType.`is`(DasTypeCategory.TIME) ||
                                       lDasType.`is`(DasTypeCategory.TIMESTAMP) ||
                                       lDasType.`is`(DasTypeCategory.DATE_TIME) ||
                                       lDasType.`is`(DasTypeCategory.INTEGER)) lDasType else typeSystem.intType

            // Bitwise operators, shifts and modulo are always int, whatever the operand types.
            sign === SQL_OP_BITWISE_XOR ||
            sign === SQL_OP_BITWISE_AND ||
            sign === SQL_OP_BITWISE_OR ||
            sign === SQL_OP_INVERT ||
            sign === SQL_OP_LEFT_SHIFT ||
            sign === SQL_OP_RIGHT_SHIFT ||
            sign === SQL_OP_MODULO -> typeSystem.intType

            sign === SQL_OP_CONCAT -> typeSystem.stringType

            // A bracket after a non-array left operand matches no branch and yields UNKNOWN.
            sign === SQL_LEFT_BRACKET && lDasType is DasArrayType -> lDasType.componentType //  a[1]; operations on array elements

            else -> DasTypeSystemBase.UNKNOWN
        }
    }

    companion object {
        // Finds the operator sign following the given operand, skipping whitespace and comments
        private fun getOpAfter(el: PsiElement?): PsiElement? {
            // A null operand yields no sign; the scan starts at the operand's next sibling.
            var node: PsiElement? = (el ?: return null).nextSibling
            while (node != null) {
                val type = node.elementType
                if (WS_OR_COMMENTS.contains(type)) {
                    node = node.nextSibling
                }
                else if (type is SqlTokenType) {
                    return node
                }
                else if (type === SQL_OPERATOR_REFERENCE) {
                    return node
                }
                else if (type === SQL_GENERIC_ELEMENT) {
                    return node
                }
                else if (type is SqlCompositeElementType) {
                    break
                }
                else {
                    node = node.nextSibling
                }
            }
            return null
        }
    }
}
