package com.intellij.sql.formatter.model

import com.intellij.formatting.Block
import com.intellij.formatting.Spacing
import com.intellij.openapi.util.TextRange
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.elementType
import com.intellij.psi.PsiElement

/** A formatting block over a run of sibling elements; a plain SqlBlock is a leaf of the model. */
open class SqlBlock : Block {
  lateinit var elements: List<PsiElement>

  /** Absolute range in the file text (an offset into the context's text). */
  open val range: TextRange
    get() = TextRange(elements.first().textRange.startOffset, elements.last().textRange.endOffset)

  override val textRange: TextRange
    get() = range

  override val subBlocks: List<SqlBlock>
    get() = emptyList()

  override fun getSpacing(child1: Block, child2: Block): Spacing? = null
}

/** The type of the block's first element, e.g. the keyword that starts a phrase. */
fun primaryElementType(block: SqlBlock): IElementType? = block.elements.first().elementType
