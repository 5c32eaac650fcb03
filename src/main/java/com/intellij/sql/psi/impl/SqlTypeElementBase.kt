/*
 * Provides the cached database type of an SQL type element and a parser that turns the element's
 * children into a DataType. The caching getter calls computeDasType, which subclasses override and
 * which defaults to the unknown type. parseDataType creates a fresh parser for each call. The
 * parser walks the direct children left to right with a small state machine, collecting the name,
 * schema, precision, scale, length unit and suffix. It returns early for generic, enum and set
 * types.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.model.DataType
import com.intellij.database.model.LengthUnit
import com.intellij.database.model.properties.DataTypeFactory
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.util.DasUtil
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.psi.util.elementType
import com.intellij.sql.psi.SqlCommonKeywords
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlExpressionList
import com.intellij.sql.psi.SqlIdentifierKeywordTokenType
import com.intellij.sql.psi.SqlKeywordTokenType
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.SqlTypeParameterList
import com.intellij.sql.psi.SqlVisitor

abstract class SqlTypeElementBase protected constructor(elementType: IElementType) : SqlCompositeElementImpl(elementType), SqlTypeElement {
    override fun accept(visitor: SqlVisitor) {
        visitor.visitSqlTypeElement(this)
    }

    override fun getDasType(): DasType {
        return dasTypeWithCaching
    }

    /**
     * Delegates to SqlImplUtil.getCacheableDasType, with computeDasType as the producer of the
     * value.
     */
    val dasTypeWithCaching: DasType
        get() = SqlImplUtil.getCacheableDasType(this) { computeDasType() }

    protected open fun computeDasType(): DasType {
        return DasTypeSystemBase.UNKNOWN
    }

    protected open fun parseDataType(): DataType {
        return DataTypeParser(this).parse()
    }

    /**
     * Keeps per-parse state in fields (the schema and the type name built up so far), so an
     * instance serves a single parse.
     */
    private class DataTypeParser(private val myElement: SqlTypeElementBase) {
        private var mySchema: String? = null
        private val myTypeName = StringBuilder()

        fun parse(): DataType {
            val dbms = SqlImplUtil.getDbms(myElement)

            var state = 0
            var unit: LengthUnit? = null
            var suffix: String? = null
            // A precision of -1 means no length was given; only a number or MAX after '(' changes
            // it.
            var precision = -1
            var scale = 0
            var isSetOf = false
            val vagueArgs = StringBuilder()

            // state: 0 start, 1/2 type name read, 3 after '(', 4 first argument read, 5 second argument read, 10 after ')', 11 suffix read
            var cur = myElement.firstChild
            while (cur != null) {
                val type = cur.elementType

                // Keywords, nested type elements and plain or delimited identifiers all count as
                // words of a possibly multi-word type name.
                val isIdentToken = (type is SqlKeywordTokenType || SqlCompositeElementTypes.SQL_TYPE_ELEMENT.contains(type) ||
                        type === SqlTokens.SQL_IDENT || type === SqlTokens.SQL_IDENT_DELIMITED
                        || type is SqlIdentifierKeywordTokenType)

                // A nested type element contributes its computed specification rather than its raw
                // source text.
                val text = if (cur is SqlTypeElement) cur.dasType.specification else cur.text
                // A type parameter list anywhere among the children makes the element generic, so
                // this fires on the first child and bypasses the state machine entirely.
                if (state == 0 && isGenericType) {
                    return DataTypeFactory.of(parseGenericType(text))
                }

                // The ENUM keyword, or a type reference named enum8 or enum16 in any letter case,
                // becomes an enum whose values are the texts of the expression list.
                if (state == 0 && (type === SqlCommonKeywords.SQL_ENUM || (type === SqlCompositeElementTypes.SQL_TYPE_REFERENCE) &&
                            ("enum8".equals(text, ignoreCase = true) || "enum16".equals(
                                text,
                                ignoreCase = true
                            )))
                ) {
                    return DataTypeFactory.ofValues(null, null, "enum", getEnumArgs(), false)
                }

                if (state == 0 && type === SqlCommonKeywords.SQL_SET) {
                    return DataTypeFactory.ofArgs(null, "set", getEnumVagueArgs(), false)
                }

                // setof only marks the result for wrapping; the tokens that follow still parse the
                // inner type.
                if (state == 0 && type is SqlKeywordTokenType && "setof".equals(text, ignoreCase = true)) {
                    isSetOf = true
                } else if (state == 0 && cur is SqlReferenceExpression) {
                    state = 2
                    parseTypeAndSchema(cur)
                } else if (state < 2 && isIdentToken) {
                    state = 1
                    spAppend(myTypeName, if (cur is SqlStringTokenElement) cur.tokenText else text)
                } else if (state < 3 && (type === SqlCommonTokens.SQL_LEFT_BRACKET || type === SqlCommonTokens.SQL_RIGHT_BRACKET)) {
                    state = 1
                    myTypeName.append(text)
                } else if ((state == 1 || state == 2) && type === SqlCommonTokens.SQL_LEFT_PAREN) {
                    state = 3
                } else if (state == 3 && isNumeric(type)) {
                    state++
                    precision = StringUtil.parseInt(text, precision)
                } else if (state == 3 && type === SqlCommonKeywords.SQL_MAX) {
                    state++
                    precision = Int.MAX_VALUE
                } else if (state == 3 && dbms.isClickHouse && type != SqlCommonTokens.SQL_RIGHT_PAREN) {
                    if (vagueArgs.isNotEmpty()) vagueArgs.append(", ")
                    vagueArgs.append(text)
                } else if (state == 4 && isNumeric(type)) {
                    state++
                    scale = StringUtil.parseInt(text, scale)
                } else if (state == 4 && type is SqlKeywordTokenType) {
                    state++
                    unit = LengthUnit.of(text)
                } else if (state > 2 && type === SqlCommonTokens.SQL_RIGHT_PAREN) {
                    state = 10
                } else if (state < 11 && type === SqlCompositeElementTypes.SQL_TYPE_SUFFIX) {
                    state = 11
                    suffix = text
                }
                cur = cur.nextSibling
            }

            // Without any name token, the name stays DasUtil.NO_NAME.
            var typeName: String? = DasUtil.NO_NAME
            if (myTypeName.isNotEmpty()) {
                typeName = myTypeName.toString()
            }

            if (vagueArgs.isNotEmpty()) {
                return DataTypeFactory.ofArgs(mySchema, typeName, vagueArgs.toString(), false)
            }

            val dataType = DataTypeFactory.of(mySchema, typeName, precision, scale, unit, suffix, unit != null, false)
            // For setof, the inner type's whole specification becomes the suffix of a "setof" type
            // with no precision.
            return if (!isSetOf) dataType else DataTypeFactory.of(null, "setof", -1, 0, null, dataType.specification, false, false)
        }

        /**
         * Renders the name followed by its parameters in angle brackets, or returns the bare text
         * when there is no parameter list. For example, Map with type elements String and Int
         * gives "Map<String, Int>".
         */
        fun parseGenericType(text: String): String {
            val parameterList =
                PsiTreeUtil.getChildOfType(myElement, SqlTypeParameterList::class.java) ?: return text

            val sb = StringBuilder(text).append("<")
            var isFirst = true
            var anyIdentifier = false
            for (child in parameterList.children) {
                val type = child.elementType
                if (type === SqlCommonTokens.SQL_COLON) sb.append(child.text) // :type
                if (type === SqlTokens.SQL_IDENT || type is SqlIdentifierKeywordTokenType) {
                    if (isFirst) isFirst = false else sb.append(", ")
                    anyIdentifier = true
                    sb.append(child.text)
                } else if (child is SqlTypeElement) {
                    // Once a named parameter has appeared, type elements are appended with no
                    // separator, so the name, colon and type run together. For example, a, ':',
                    // INT, b, ':', TEXT gives "a:INT, b:TEXT".
                    if (!anyIdentifier) {
                        if (isFirst) isFirst = false else sb.append(", ")
                    }
                    sb.append(child.dasType.specification)
                }
            }
            return sb.append(">").toString()
        }

        val isGenericType: Boolean
            get() = PsiTreeUtil.getChildOfType(myElement, SqlTypeParameterList::class.java) != null

        /**
         * Takes the identifier text as written and, when the reference is qualified by another
         * reference, that qualifier's identifier as the schema.
         */
        fun parseTypeAndSchema(cur: SqlReferenceExpression) {
            myTypeName.append(getNameAsIs(cur) ?: "")
            mySchema = getNameAsIs(cur.qualifierExpression as? SqlReferenceExpression)
        }

        fun isNumeric(type: IElementType?): Boolean {
            return type === SqlCompositeElementTypes.SQL_NUMERIC_LITERAL || type === SqlTokens.SQL_INTEGER_TOKEN
        }

        fun getEnumVagueArgs(): String? {
            val expressionList = PsiTreeUtil.getChildOfType(myElement, SqlExpressionList::class.java)
            val expressions = SqlImplUtil.sqlChildren(expressionList)
                .filter(SqlExpression::class.java)
            // StringUtil.nullize turns an empty joined result into null, so a set with no
            // expressions gets null arguments.
            return StringUtil.nullize(expressions.joinToString(", ") { expression -> expression.text })
        }

        fun getEnumArgs(): List<String> {
            val expressionList = PsiTreeUtil.getChildOfType(myElement, SqlExpressionList::class.java)
            val expressions = SqlImplUtil.sqlChildren(expressionList)
                .filter(SqlExpression::class.java)
            return expressions.map { expression -> expression.text }.toList()
        }

        companion object {
            fun getNameAsIs(ref: SqlReferenceExpression?): String? {
                if (ref == null) return null
                val identifier = ref.identifier
                return identifier?.text
            }

            private fun spAppend(b: StringBuilder, text: String) {
                if (b.isNotEmpty()) {
                    b.append(' ').append(text)
                } else {
                    b.append(text)
                }
            }
        }
    }
}
