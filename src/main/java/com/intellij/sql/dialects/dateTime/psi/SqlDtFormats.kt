package com.intellij.sql.dialects.dateTime.psi

import com.intellij.database.Dbms
import com.intellij.psi.PsiElement
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.impl.source.tree.CompositePsiElement
import com.intellij.psi.impl.source.tree.LeafPsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.sql.SqlExpressionTypeProvider
import com.intellij.sql.dialects.dateTime.psi.impl.SqlDtReferenceElementImpl
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlTokens
import com.intellij.sql.psi.impl.getSqlDialect

/**
 * A dialect's date-time format language: the functions whose 2nd argument is a format, how a
 * format splits into pattern runs, and the patterns it knows.
 */
class SqlDtHelper(val functions: Set<String>, val run: Regex, private val ignoreCase: Boolean, patterns: String) {
  private val patterns = patterns.split(' ').toSet()

  /** A known pattern resolves to its own element, an unknown one to null. */
  fun resolveReference(ref: SqlDtReference): PsiElement? =
    ref.element.takeIf { (if (ignoreCase) ref.canonicalText.uppercase() else ref.canonicalText) in patterns }

  companion object {
    private val TEMPLATE = Regex("[A-Za-z]+[0-9]*")
    private const val COMMON = "YYYY YYY YY Y MM MON MONTH DD DDD D DY DAY HH HH12 HH24 MI SS AM PM Q WW W J CC"
    private val POSTGRES = SqlDtHelper(setOf("TO_CHAR", "TO_DATE", "TO_TIMESTAMP"), TEMPLATE, true, "$COMMON MS US TZ OF IYYY IW ID")
    private val ORACLE = SqlDtHelper(setOf("TO_CHAR", "TO_DATE", "TO_TIMESTAMP"), TEMPLATE, true, "$COMMON SSSSS FF RR RRRR SYYYY TZH TZM TZR")
    private val MYSQL = SqlDtHelper(setOf("DATE_FORMAT", "STR_TO_DATE"), Regex("%."), false,
      "%a %b %c %D %d %e %f %H %h %I %i %j %k %l %M %m %p %r %S %s %T %W %w %Y %y %%")

    fun forDbms(dbms: Dbms): SqlDtHelper? = when {
      dbms.isPostgres -> POSTGRES
      dbms.isOracle -> ORACLE
      dbms.isMysql -> MYSQL
      else -> null
    }
  }
}

/** The dialect's date-time helper; null for a dialect without format patterns. */
val SqlDtReferenceElementImpl.helper: SqlDtHelper?
  get() = SqlDtHelper.forDbms(getSqlDialect(this).dbms)

object SqlDtFormats {
  @JvmField val SQL_DT_FORMAT = IElementType("SQL_DT_FORMAT")
  @JvmField val SQL_DT_REFERENCE = IElementType("SQL_DT_REFERENCE")
  @JvmField val SQL_DT_PATTERN = IElementType("SQL_DT_PATTERN")
  @JvmField val SQL_DT_TEXT = IElementType("SQL_DT_TEXT")

  /**
   * Runs after parsing: the string token of each string literal that is the format (2nd) argument
   * of one of the dialect's date-time functions is replaced by a format element of the same text.
   */
  @JvmStatic
  fun build(file: PsiElement, dbms: Dbms) {
    val helper = SqlDtHelper.forDbms(dbms) ?: return
    for (call in SyntaxTraverser.psiTraverser().withRoots(listOf(file)).filter(SqlFunctionCallExpression::class.java)) {
      val name = call.children.firstOrNull { it.elementType == SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE }
      if (name?.text?.substringAfterLast('.')?.uppercase() !in helper.functions) continue
      val args = call.children.flatMap { if (it.elementType == SqlCompositeElementTypes.SQL_EXPRESSION_LIST) it.children.asList() else listOf(it) }
        .filter { it is SqlExpression && it !== name }
      val literal = args.getOrNull(1)?.takeIf { it.elementType == SqlCompositeElementTypes.SQL_STRING_LITERAL } ?: continue
      literal.children.firstOrNull { it.elementType == SqlTokens.SQL_STRING_TOKEN }?.let { it.replace(format(it.text, helper)) }
    }
  }

  /** Quotes and separators become text leaves, each pattern run a [SqlDtReferenceElementImpl]. */
  private fun format(text: String, helper: SqlDtHelper): CompositePsiElement {
    val result = CompositePsiElement(SQL_DT_FORMAT)
    val start = text.indexOfFirst { it == '\'' || it == '"' } + 1
    val end = if (start > 0 && text.length > start && text.last() == text[start - 1]) text.length - 1 else start
    var at = 0
    fun gap(to: Int) { if (to > at) result.rawAddChildren(LeafPsiElement(SQL_DT_TEXT, text.substring(at, to))); at = to }
    for (m in helper.run.findAll(text.substring(0, end), start)) {
      gap(m.range.first)
      result.rawAddChildren(SqlDtReferenceElementImpl(SQL_DT_REFERENCE).apply { rawAddChildren(LeafPsiElement(SQL_DT_PATTERN, m.value)) })
      at = m.range.last + 1
    }
    gap(text.length)
    return result
  }

  /** The date-time format reference whose pattern holds the offset, or null. */
  @JvmStatic
  fun findReference(file: PsiElement, offset: Int): SqlDtReference? {
    return generateSequence(SqlExpressionTypeProvider.leafAt(file, offset)) { it.parent }.filterIsInstance<SqlDtReferenceElementImpl>().firstOrNull()?.reference
  }
}
