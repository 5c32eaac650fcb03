package com.intellij.sql

import com.intellij.database.Dbms
import com.intellij.sql.psi.impl.SqlFileImpl

/**
 * Parses SQL with `<caret>` markers in the dialect and gives the answers of the action at the carets.
 */
fun atCarets(dbms: Dbms, sql: String, action: (SqlFileImpl, Int) -> String): String {
  val parts = sql.split("<caret>")
  val file = SqlFileImpl(dbms).also { SqlParser.parse(parts.joinToString(""), dbms, it) }
  return parts.dropLast(1).runningReduce { a, b -> a + b }.joinToString(", ") { action(file, it.length) }
}

fun types(dbms: Dbms, sql: String) = atCarets(dbms, sql) { file, offset -> SqlExpressionTypeProvider.getTypeAt(file, offset)?.specification ?: "none" }
