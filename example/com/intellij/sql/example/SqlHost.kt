/*
 * Runs one SQL editor action from the command line. main checks the arguments and removes each
 * `<caret>` marker, recording its offset in the cleaned text. It then parses that text into a
 * SqlFileImpl for the dialect and prints one line per caret, one line per parameter, or one
 * rewritten text. resolve and rename first try a date-time format reference at the offset, then
 * fall back to the reference or definition around it. rename edits the parsed tree in place and
 * returns its text.
 */
package com.intellij.sql.example

import com.intellij.database.Dbms
import com.intellij.database.model.DasObject
import com.intellij.formatting.Formatter
import com.intellij.psi.PsiElement
import com.intellij.psi.SyntaxTraverser
import com.intellij.psi.search.LocalSearchScope
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.dialects.dateTime.psi.SqlDtFormats
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlStatement
import com.intellij.util.IncorrectOperationException
import com.intellij.util.containers.JBIterable
import com.intellij.sql.SqlExpressionTypeProvider
import com.intellij.sql.SqlParser
import com.intellij.sql.formatter.model.SqlFormattingModelBuilder
import com.intellij.sql.psi.impl.SqlFileImpl
import com.intellij.sql.psi.impl.SqlParameterImpl
import java.io.File
import kotlin.system.exitProcess

private const val CARET = "<caret>"
private val ACTIONS = setOf("type", "resolve", "rename", "params", "format")

/**
 * The host's part: reads a file, takes out the `<caret>` markers, parses the rest in the dialect
 * and asks the plug-in for the action at each caret.
 */
fun main(args: Array<String>) {
  val dbms = args.getOrNull(0)?.let { Dbms.forName(it) }
  val action = args.getOrNull(2)
  // `&&` binds tighter than `||`, so the fourth argument is required only for rename; any failed
  // check exits with status 1.
  if (args.size < 3 || dbms == null || action !in ACTIONS || action == "rename" && args.size < 4) {
    System.err.println("usage: sql-host DIALECT FILE ACTION [NEW_NAME]\n" +
                       "  DIALECT: POSTGRES, MYSQL, SQLITE, ORACLE, MSSQL, SNOWFLAKE, BIGQUERY, CLICKHOUSE, H2, REDSHIFT, DB2_LUW, MONGO, GENERIC\n" +
                       "  ACTION: type, resolve, rename NEW_NAME, params, format")
    exitProcess(1)
  }
  val raw = File(args[1]).readText()
  val carets = ArrayList<Int>()
  val text = StringBuilder()
  var i = 0
  // Offsets count only the text that is kept: `a<caret>b<caret>` becomes `ab` with carets at 1 and
  // 2.
  while (true) {
    val k = raw.indexOf(CARET, i)
    text.append(raw, i, if (k < 0) raw.length else k)
    if (k < 0) break
    carets += text.length
    i = k + CARET.length
  }
  val file = SqlFileImpl(dbms)
  SqlParser.parse(text, dbms, file)
  // rename uses only the first caret and format uses none; both drop one trailing newline before
  // printing.
  when (action) {
    "type" -> carets.forEach { println(SqlExpressionTypeProvider.getTypeAt(file, it)?.specification ?: "none") }
    "params" -> elementsOf(file, SqlParameterImpl::class.java).forEach {
      println("${it.navigationElement.textRange.startOffset} ${it.name}")
    }
    "resolve" -> carets.forEach { println(resolve(file, it)) }
    "rename" -> println(rename(file, carets.firstOrNull(), args[3]).removeSuffix("\n"))
    "format" -> println(format(file).removeSuffix("\n"))
  }
}

/**
 * The elements of the class in the file, in text order.
 */
internal fun <T> elementsOf(file: PsiElement, aClass: Class<T>): JBIterable<T> = SyntaxTraverser.psiTraverser().withRoots(listOf(file)).filter(aClass)

/**
 * Go to declaration: the targets of the reference at the offset, as `name @offset`.
 */
internal fun resolve(file: SqlFileImpl, offset: Int): String {
  SqlDtFormats.findReference(file, offset)?.let { ref -> return ref.resolve()?.let(::describe) ?: "unresolved" }
  val ref = referenceAt(file, offset) ?: return "none"
  // Results with no element are dropped; an empty remainder prints unresolved, while none means
  // there was no reference at all.
  val targets = ref.multiResolve(false).mapNotNull { it.element }
  return if (targets.isEmpty()) "unresolved" else targets.joinToString("; ", transform = ::describe)
}

private fun describe(target: PsiElement): String {
  // The name falls back from the model name to the expression name to the raw text; the offset is
  // that of a definition's name identifier when it has one.
  val name = (target as? DasObject)?.name ?: (target as? SqlExpression)?.name ?: target.text
  val anchor = (target as? SqlDefinition)?.nameIdentifier ?: target.navigationElement
  return "$name @${anchor.textRange.startOffset}"
}

/**
 * Walks up from the leaf and stops before the enclosing statement, giving the innermost reference
 * inside it, or null.
 */
internal fun referenceAt(file: SqlFileImpl, offset: Int): SqlReferenceExpression? =
  generateSequence(SqlExpressionTypeProvider.leafAt(file, offset)) { it.parent }.takeWhile { it !is SqlStatement }
    .filterIsInstance<SqlReferenceExpression>().firstOrNull()

/**
 * Rename: the definition named at the offset, or what the reference there resolves to, is renamed
 * with every reference to it in its use scope; gives the new text.
 */
internal fun rename(file: SqlFileImpl, offset: Int?, newName: String): String {
  try {
    SqlDtFormats.findReference(file, offset ?: return "none")?.let { it.handleElementRename(newName); return file.text }
    // Unlike referenceAt, this walk is not stopped at the statement.
    val identifier = generateSequence(SqlExpressionTypeProvider.leafAt(file, offset)) { it.parent }.filterIsInstance<SqlIdentifier>().firstOrNull()
    val owner = identifier?.parent
    // A reference is renamed through its target, and a definition only when the caret is on its
    // own name; anything else answers none.
    val target = when {
      owner is SqlReferenceExpression -> owner.resolve()
      owner is SqlDefinition && owner.nameElement == identifier -> owner
      else -> null
    } as? SqlDefinition ?: return "none"
    val scopes = (target.useScope as? LocalSearchScope)?.scope ?: arrayOf(file)
    // Matches are collected into a list before any edit, so every isReferenceTo check sees the
    // unchanged tree.
    val references = elementsOf(file, SqlReferenceExpression::class.java)
      .filter { ref -> scopes.any { PsiTreeUtil.isAncestor(it, ref, false) } && ref.reference.isReferenceTo(target) }.toList()
    references.forEach { it.reference.handleElementRename(newName) }
    target.setName(newName)
    return file.text
  }
  catch (e: IncorrectOperationException) {
    return e.message ?: "none"
  }
}

/** Reformat: the host's formatter applied to the plug-in's blocks. */
private fun format(file: SqlFileImpl): String = Formatter.format(file.text, SqlFormattingModelBuilder.createBlocks(file))
