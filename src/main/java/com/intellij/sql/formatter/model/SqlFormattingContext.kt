package com.intellij.sql.formatter.model

import com.intellij.formatting.Spacing

/** What the blocks of one file share: its text and the code style's "keep line breaks" ([klb]). */
class SqlFormattingContext(val text: CharSequence, val klb: Boolean) {
  /** One space; a line break already there stays when [keepHereLB]. */
  fun makeSpace(keepHereLB: Boolean = false): Spacing? = Spacing(1, 1, keepHereLB)

  /** No space; a line break already there stays when [keepLB]. */
  fun makeNoSpace(keepLB: Boolean = false): Spacing? = Spacing(0, 0, keepLB)
}
