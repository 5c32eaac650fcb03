// Stand-in for the IDE platform: the formatter that applies a formatting model's spacing to a text.
package com.intellij.formatting

object Formatter {
  fun format(text: CharSequence, blocks: List<Block>): String {
    val gaps = mutableListOf<Triple<Int, Int, String>>()
    fun walk(block: Block) {
      block.subBlocks.zipWithNext { b1, b2 ->
        val start = b1.textRange.endOffset
        val end = b2.textRange.startOffset
        val old = text.substring(start, end)
        val spacing = block.getSpacing(b1, b2)
        if (spacing != null && old.isBlank()) gaps += Triple(start, end, whitespace(old, spacing))
      }
      for (b in block.subBlocks) walk(b)
    }
    blocks.forEach(::walk)
    val out = StringBuilder(text)
    for ((start, end, new) in gaps.sortedByDescending { it.first }) out.replace(start, end, new)
    return out.toString()
  }

  /**
   * Keeps a line-broken gap verbatim, indent included; the platform formatter re-indents it from
   * block indents.
   */
  private fun whitespace(old: String, spacing: Spacing) = when {
    '\n' !in old -> " ".repeat(old.length.coerceIn(spacing.minSpaces, spacing.maxSpaces))
    spacing.keepLineBreaks -> old
    else -> " ".repeat(spacing.minSpaces)
  }
}
