/*
 * Resolves a reference by feeding candidates to an SqlResolveProcessor keyed on name, quoting and
 * the element type's target kind. multiResolve guards against re-entry, findTargets picks a
 * positional, qualified or scope-walking lookup, and resolve and getDasType use the first result.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.model.DasTypedObject
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementResolveResult
import com.intellij.psi.PsiPolyVariantReference
import com.intellij.psi.ResolveResult
import com.intellij.psi.ResolveState
import com.intellij.sql.psi.SqlDasTypeAwareElement
import com.intellij.sql.psi.SqlElement
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlQueryExpression
import com.intellij.sql.psi.SqlReferenceElementType
import com.intellij.util.IncorrectOperationException

/**
 * The reference of an SQL name. It resolves by asking the qualifier's target, or else each context
 * up from the element, for declarations until one matches.
 */
open class SqlReferenceImpl(private val myElement: SqlReferenceExpressionImpl) : PsiPolyVariantReference {
  override fun getElement(): PsiElement = myElement

  /**
   * Null here, so the base reference always walks scopes. A subclass returning a qualifier
   * switches findTargets to the qualified path.
   */
  open fun getQualifierExpression(): SqlExpression? = null

  open fun getReferenceName(): String = myElement.getName()

  open fun shouldProcessFunctionVariants(): Boolean = true

  override fun getRangeInElement(): TextRange = TextRange(0, myElement.getTextLength())

  override fun getCanonicalText(): String = getReferenceName()

  override fun handleElementRename(newElementName: String): PsiElement = throw IncorrectOperationException("Cannot rename")

  override fun bindToElement(element: PsiElement): PsiElement = throw IncorrectOperationException("Unsupported")

  /**
   * Runs a full resolve on every call and compares by identity against any result.
   */
  override fun isReferenceTo(element: PsiElement): Boolean = multiResolve(false).any { it.element === element }

  fun getReferenceElementType(): SqlReferenceElementType = myElement.getElementType() as SqlReferenceElementType

  override fun multiResolve(incompleteCode: Boolean): Array<out ResolveResult> {
    // A reference already being resolved gets no results, so a self-referring name returns empty
    // instead of recursing without end.
    if (!resolving.add(myElement)) return emptyArray()
    try {
      return findTargets().map { PsiElementResolveResult(it) }.toTypedArray()
    }
    finally {
      // Removal sits in finally, so the set stays correct even when findTargets throws.
      resolving.remove(myElement)
    }
  }

  fun resolveSingle(): ResolveResult? = multiResolve(false).firstOrNull()

  override fun resolve(): PsiElement? = resolveSingle()?.element

  /**
   * The type of the target: its declared or computed type.
   */
  fun getDasType(): DasType = when (val target = resolve()) {
    is SqlDasTypeAwareElement -> target.getDasType()
    is DasTypedObject -> target.getDasType()
    else -> DasTypeSystemBase.UNKNOWN
  }

  private fun findTargets(): Collection<PsiElement> {
    if (myElement is SqlPositionalReference) {
      // A positional reference reads the select clause of the query found one or two contexts up.
      val select = (myElement.getContext() as? SqlQueryExpression ?: myElement.getContext()?.getContext() as? SqlQueryExpression)?.getSelectClause()
      // Position is 1-based: 2 picks the second select expression. An out-of-range position or a
      // missing select clause gives no target.
      return listOfNotNull(SqlImplUtil.sqlChildren(select).filter(SqlExpression::class.java).toList().getOrNull(myElement.position - 1))
    }
    val processor = SqlResolveProcessor(getReferenceName(), myElement.isQuotedIdentifier(), getReferenceElementType().getTargetKind())
    val state = ResolveState.initial()
    val qualifier = getQualifierExpression()
    if (qualifier != null) {
      val target = (qualifier as? SqlReferenceExpressionImpl)?.resolve()
      // A resolved SqlElement qualifier offers its own declarations. An unresolved one falls back
      // to the columns of the qualifier's type, and any other target offers nothing.
      if (target is SqlElement) target.processDeclarations(processor, state, null, myElement)
      else if (target == null) SqlImplUtil.processDeclarationsInType(qualifier, processor, state, myElement)
      return processor.results
    }
    var lastParent: PsiElement = myElement
    var scope = myElement.getContext()
    while (scope != null) {
      // Each context is asked with the child the walk came from; a false stops the walk, so outer
      // scopes are not searched.
      if (scope is SqlElement && !scope.processDeclarations(processor, state, lastParent, myElement)) break
      lastParent = scope
      scope = scope.getContext()
    }
    return processor.results
  }
}

/**
 * The references being resolved now; one that is asked again while resolving (a name that reads
 * itself) resolves to nothing.
 */
private val resolving = HashSet<PsiElement>()
