// Stand-in for the IDE platform: a block of a formatting model, a range of the text with sub-blocks.
package com.intellij.formatting

import com.intellij.openapi.util.TextRange

interface Block {
  val textRange: TextRange
  val subBlocks: List<Block>

  fun getSpacing(child1: Block, child2: Block): Spacing?
}
