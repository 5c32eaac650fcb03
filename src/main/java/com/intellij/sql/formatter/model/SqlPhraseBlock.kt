/*
 * Formats a keyword phrase and is created by one pattern that matches any keyword; between
 * children it puts a space where the source has a gap and none where they touch, but a one-letter
 * K, M or G after a numeric literal stays glued.
 */
package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing
import com.intellij.sql.psi.SqlCompositeElementTypes

open class SqlPhraseBlock : SqlRangeBlock() {
  override fun flowPatterns() = patterns

  /**
   * Subclasses override this to honour the klb setting; here line breaks are never kept.
   */
  protected open val considerLB: Boolean
    get() = false

  override fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? {
    // size suffix glued to a numeric literal, e.g. 10K
    if (primaryElementType(block1) == SqlCompositeElementTypes.SQL_NUMERIC_LITERAL && block2.textRange.length == 1) {
      when(context.text[block2.range.startOffset].uppercaseChar()) {
        'K', 'M', 'G' -> return context.makeNoSpace()
      }
    }

    // Blocks at ranges 0..3 and 5..8 get a space, while 0..3 and 3..5 get none.
    return if (block1.textRange.endOffset < block2.textRange.startOffset)
      context.makeSpace(keepHereLB = considerLB && context.klb)
    else
      context.makeNoSpace(considerLB && context.klb)
  }

  override fun tailFormed() = true

  private companion object {
    val patterns = listOf<FlowPattern>(
      SingletonPattern(null, null, matchAnyKeyword(), BlockRole.NOTHING) { SqlPhraseBlock() }
    )
  }
}
