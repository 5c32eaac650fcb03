package com.intellij.sql.formatter.model

import com.intellij.formatting.Block
import com.intellij.formatting.Spacing
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiWhiteSpace
import com.intellij.psi.util.elementType
import com.intellij.sql.psi.SqlTokens

/**
 * A block over one composite element, or over a phrase (a run of siblings) that a pattern made.
 * Its sub-blocks come from the element's non-whitespace children, or from the phrase's elements
 * after its first, through [flowPatterns]: an element that a pattern matches starts the pattern's
 * block, which takes the elements up to the next match when it is [tailFormed]; any other element
 * becomes a block of this kind when it is composite, and a leaf block otherwise.
 */
open class SqlRangeBlock : SqlBlock() {
  lateinit var context: SqlFormattingContext

  open fun flowPatterns(): List<FlowPattern> = emptyList()

  open fun decideSpacing(block1: SqlBlock, block2: SqlBlock): Spacing? = null

  open fun tailFormed() = false

  override val subBlocks: List<SqlBlock> by lazy {
    val single = elements.singleOrNull()
    if (single != null) flow(single.children.filter { it !is PsiWhiteSpace })
    else listOf(childBlock(elements[0])) + flow(elements.drop(1))
  }

  // without the whitespace at the element's edges
  override val range: TextRange by lazy {
    if (subBlocks.isEmpty()) super.range else TextRange(subBlocks.first().range.startOffset, subBlocks.last().range.endOffset)
  }

  // the line break that ends a line comment stays
  override fun getSpacing(child1: Block, child2: Block): Spacing? =
    if (child1 !is SqlBlock || child2 !is SqlBlock || lastLeaf(child1).elementType == SqlTokens.SQL_LINE_COMMENT) null
    else decideSpacing(child1, child2)

  private tailrec fun lastLeaf(block: SqlBlock): PsiElement =
    if (block.subBlocks.isEmpty()) block.elements.last() else lastLeaf(block.subBlocks.last())

  private fun flow(elements: List<PsiElement>): List<SqlBlock> {
    val blocks = mutableListOf<SqlBlock>()
    var i = 0
    while (i < elements.size) {
      var end = i + 1
      val block = patternAt(elements, i)?.create()
      if (block == null) blocks += childBlock(elements[i])
      else {
        if (block.tailFormed()) while (end < elements.size && patternAt(elements, end) == null) end++
        blocks += block.over(elements.subList(i, end))
      }
      i = end
    }
    return blocks
  }

  private fun patternAt(elements: List<PsiElement>, i: Int) = flowPatterns().firstOrNull { it.matches(elements, i) }

  private fun childBlock(element: PsiElement): SqlBlock =
    if (element.firstChild == null) SqlBlock().also { it.elements = listOf(element) }
    else javaClass.getDeclaredConstructor().newInstance().over(listOf(element))

  private fun SqlRangeBlock.over(elements: List<PsiElement>) = also {
    it.elements = elements
    it.context = this@SqlRangeBlock.context
  }
}
