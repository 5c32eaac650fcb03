package com.intellij.sql.formatter.model

import com.intellij.psi.PsiElement
import com.intellij.psi.util.elementType
import com.intellij.sql.psi.SqlKeywordTokenType

typealias ElementMatcher = (PsiElement) -> Boolean

/** The role a block made by a pattern plays in its parent. */
enum class BlockRole { NOTHING }

/** A phrase that may start at a position of a flow of sibling elements, and the block made for it. */
interface FlowPattern {
  fun matches(elements: List<PsiElement>, i: Int): Boolean

  fun create(): SqlRangeBlock
}

/** One element that [matcher] accepts, after one that [before] accepts and before one that [after] accepts (null: any). */
class SingletonPattern(
  private val before: ElementMatcher?,
  private val after: ElementMatcher?,
  private val matcher: ElementMatcher,
  val role: BlockRole,
  private val factory: () -> SqlRangeBlock,
) : FlowPattern {
  override fun matches(elements: List<PsiElement>, i: Int) =
    matcher.at(elements, i) && before.at(elements, i - 1) && after.at(elements, i + 1)

  override fun create() = factory()

  private fun ElementMatcher?.at(elements: List<PsiElement>, i: Int) =
    this == null || elements.getOrNull(i)?.let(this) == true
}

fun matchAnyKeyword(): ElementMatcher = { it.elementType is SqlKeywordTokenType }
