package com.intellij.sql.psi.impl

import com.intellij.database.model.ObjectKind
import com.intellij.database.types.DasSetofType
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiReference
import com.intellij.psi.ResolveState
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.SqlLanguageDialect
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlDasTypeAwareElement
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.SqlParenthesizedExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlTableType
import com.intellij.sql.psi.SqlTokens
import com.intellij.util.IncorrectOperationException
import com.intellij.util.containers.JBIterable
import java.util.IdentityHashMap

object SqlImplUtil {
  /**
   * A column of a row type: its name (or none), its type and the element that declares it.
   */
  class Column(val name: String?, val type: DasType, val psi: PsiElement?, val comment: String?)

  private val typeCache = IdentityHashMap<PsiElement, DasType?>()

  /**
   * The type of an element is computed once and kept until the tree changes. A type asked for
   * while it is being computed (a query that reads itself) is UNKNOWN.
   */
  fun getCacheableDasType(element: PsiElement, compute: () -> DasType): DasType {
    if (typeCache.containsKey(element)) return typeCache[element] ?: DasTypeSystemBase.UNKNOWN
    typeCache[element] = null
    try {
      return compute().also { typeCache[element] = it }
    }
    catch (e: RuntimeException) {
      typeCache.remove(element)
      throw e
    }
  }

  fun dropTypeCaches() = typeCache.clear()

  /**
   * The alias's own name as a reference to the alias, so a rename of the alias reaches its name.
   */
  fun getReference(element: SqlAsExpressionImpl, nameElement: SqlIdentifier?): PsiReference? {
    if (nameElement == null) return null
    return object : PsiReference {
      override fun getElement(): PsiElement = element
      override fun resolve(): PsiElement = element
      override fun getRangeInElement(): TextRange = TextRange.from(nameElement.getStartOffsetInParent(), nameElement.getTextLength())
      override fun getCanonicalText(): String = element.getName()
      override fun handleElementRename(newElementName: String): PsiElement = element.setName(newElementName)
      override fun bindToElement(element: PsiElement): PsiElement = throw IncorrectOperationException("Unsupported")
      override fun isReferenceTo(target: PsiElement): Boolean = target === element
    }
  }

  /**
   * Offers the declarations of what the reference stands for: the columns of its type.
   */
  fun processQualifier(ref: SqlReferenceExpression, processor: SqlScopeProcessor, state: ResolveState, place: PsiElement): Boolean =
    processQualifierImpl(ref, processor, state, place)

  fun processQualifierImpl(ref: SqlReferenceExpression, processor: SqlScopeProcessor, state: ResolveState, place: PsiElement): Boolean =
    processDeclarationsInType(ref.getDasType(), processor, state, place)

  fun processDeclarationsInType(element: PsiElement, processor: SqlScopeProcessor, state: ResolveState, place: PsiElement): Boolean =
    element !is SqlDasTypeAwareElement || processDeclarationsInType(element.getDasType(), processor, state, place)

  /**
   * Offers the declaring element of every column of a row type.
   */
  @Suppress("UNUSED_PARAMETER")
  fun processDeclarationsInType(type: DasType, processor: SqlScopeProcessor, state: ResolveState, place: PsiElement): Boolean {
    val table = type as? SqlTableType ?: return true
    for (i in 0 until table.columnCount) {
      val column = table.getColumnElement(i) ?: continue
      if (!processor.execute(column, state)) return false
    }
    return true
  }

  /**
   * The 1-based position of the element among the expressions of its parent.
   */
  fun calcPosition(e: PsiElement): Short = (sqlChildren(sqlParent(e)).filter(SqlExpression::class.java).toList().indexOf(e) + 1).toShort()

  fun sqlParent(e: PsiElement): PsiElement? = e.getParent()

  /**
   * The children of the element without whitespace and comments; none for null.
   */
  fun sqlChildren(e: PsiElement?): JBIterable<PsiElement> =
    childrenIt(e).filter { !SqlTokens.WS_OR_COMMENTS.contains(it.node?.elementType) }

  fun siblings(e: PsiElement): JBIterable<PsiElement> = JBIterable.from(generateSequence(e) { it.nextSibling }.asIterable())

  fun childrenIt(e: PsiElement?): JBIterable<PsiElement> = JBIterable.from(generateSequence(e?.firstChild) { it.nextSibling }.asIterable())

  fun childrenTreeIt(e: PsiElement): JBIterable<PsiElement> = childrenIt(e)

  fun isAsteriskRef(ref: SqlReferenceExpression): Boolean = ref.getLastChild()?.node?.elementType === SqlCommonTokens.SQL_ASTERISK

  fun isRefWithDblink(ref: SqlReferenceExpression): Boolean =
    PsiTreeUtil.getChildOfType(ref, SqlReferenceExpression::class.java)?.getReferenceElementType()?.getTargetKind() === ObjectKind.DB_LINK

  fun getDbms(e: PsiElement) = getSqlDialect(e).dbms

  fun getSqlDialectSafe(e: PsiElement): SqlLanguageDialect = getSqlDialect(e)

  /**
   * Types do not depend on the dialect here, so the operator's type stays as it is.
   */
  @Suppress("UNUSED_PARAMETER")
  fun rebuildDasType(type: DasType, dialect: SqlLanguageDialect, context: PsiElement): DasType = type

  /**
   * A row type stays as it is and SETOF of a row type gives that row type; a scalar gives null.
   */
  @Suppress("UNUSED_PARAMETER")
  fun convertToTableType(type: DasType, context: PsiElement): SqlTableType? =
    type as? SqlTableType ?: ((type as? DasSetofType)?.innerType as? SqlTableType)

  /**
   * One expression in parentheses has its own type, unless a table is forced; several make a row
   * of unnamed columns.
   */
  fun getTupleType(e: SqlParenthesizedExpression, forcedTable: Boolean): DasType {
    val expressions = e.getExpressionList()
    if (expressions.size == 1 && !forcedTable) return expressions[0].getDasType()
    return SqlTableTypeBase.of(expressions.map { Column(null, it.getDasType(), it, null) })
  }

  /**
   * A row type of the given columns; names and types follow each other with a space.
   */
  @Suppress("UNUSED_PARAMETER")
  fun createType(name: String?, separator: String, columns: List<Column>, context: PsiElement): SqlTableType = SqlTableTypeBase.of(columns)

  /**
   * The reference's name as the dialect stores it: quoted names are kept, plain ones cased.
   */
  fun getCasedPart(ref: SqlReferenceExpression, kind: ObjectKind): String {
    val casing = getSqlDialect(ref).getCasing(kind, ref)
    return (if (DbSqlUtilCore.isQuoted(ref.getIdentifier())) casing.quoted else casing.plain).apply(ref.getName()) ?: ""
  }
}
