/*
 * Formats generic-dialect SQL by parsing it into a fresh SqlFileImpl, building blocks with
 * SqlFormattingModelBuilder.createBlocks, and then either running Formatter.format over them or
 * asking a parent SqlRangeBlock what spacing it picks between two neighbouring children. The tests
 * expect a number and the suffix K, m or G to join with no space, even across a line break. They
 * expect KB or an ordinary word to stay one space apart.
 */
package com.intellij.sql.formatter

import com.intellij.database.Dbms
import com.intellij.formatting.Formatter
import com.intellij.sql.SqlParser
import com.intellij.sql.formatter.model.SqlBlock
import com.intellij.sql.formatter.model.SqlFormattingModelBuilder
import com.intellij.sql.formatter.model.SqlRangeBlock
import com.intellij.sql.psi.impl.SqlFileImpl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SqlPhraseBlockTest {
  /**
   * Each call parses the text again, so every format or spacing call works on its own block tree.
   */
  private fun blocks(sql: String) =
    SqlFormattingModelBuilder.createBlocks(SqlFileImpl(Dbms.GENERIC).also { SqlParser.parse(sql, Dbms.GENERIC, it) })

  private fun format(sql: String) = Formatter.format(sql, blocks(sql))

  /** decideSpacing between the neighbouring blocks with these texts, as "min max keepLineBreaks". */
  private fun spacing(sql: String, left: String, right: String): String {
    // Each element of the sequence is one level of the tree, and the sequence stops at the first
    // empty level; flattening it visits blocks breadth-first, so the shallowest matching pair
    // wins.
    val all = generateSequence(blocks(sql)) { level -> level.flatMap { it.subBlocks } }.takeWhile { it.isNotEmpty() }.flatten()
    // Blocks match by their exact source text, e.g. "10" and "K" in "SELECT 10 K".
    val text = { b: SqlBlock -> b.range.substring(sql) }
    for (parent in all.filterIsInstance<SqlRangeBlock>()) for ((b1, b2) in parent.subBlocks.zipWithNext()) {
      // The !! throws NullPointerException if the parent gives no spacing for the pair.
      if (text(b1) == left && text(b2) == right) return parent.decideSpacing(b1, b2)!!.run { "$minSpaces $maxSpaces $keepLineBreaks" }
    }
    // Throws IllegalStateException when no neighbouring pair matches, so a mistyped text fails the
    // test.
    error("no $left|$right")
  }

  @Test
  fun job() {
    // Runs of spaces and the break before FROM become one space, and "10 K" becomes "10K" while
    // "10 KB" keeps its space.
    assertEquals("SELECT a ,b FROM t WHERE x=1;\nSELECT 10K, 10 KB;\n",
      format("SELECT   a ,b\n  FROM    t   WHERE x=1;\nSELECT 10 K, 10 KB;\n"))
    assertEquals("-- only a comment\n", format("-- only a comment\n"))
  }

  @Test
  fun apartAndTouching() {
    // A line break between x and = still gives 1 1 with keepLineBreaks false, so the break is
    // replaced by one space.
    assertEquals("1 1 false", spacing("SELECT x\n  =1", "x", "="))
    assertEquals("0 0 false", spacing("SELECT x\n  =1", "=", "1"))
  }

  @Test
  fun sizeSuffix() {
    assertEquals("0 0 false", spacing("SELECT 10 K", "10", "K"))
    assertEquals("0 0 false", spacing("SELECT 2   m", "2", "m"))
    // A line break between number and suffix is removed too.
    assertEquals("0 0 false", spacing("SELECT 3\nG", "3", "G"))
    assertEquals("1 1 false", spacing("SELECT 10 KB", "10", "KB"))
    assertEquals("1 1 false", spacing("SELECT 10 x", "10", "x"))
  }
}
