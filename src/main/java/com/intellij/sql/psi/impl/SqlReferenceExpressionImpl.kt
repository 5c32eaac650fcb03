/*
 * Implements a SQL name reference node that serves as its own metadata and owns one lazily built
 * SqlReferenceImpl. The reference calls back into this node for its qualifier, name, text range
 * and renames. The node in turn forwards type, resolve and reference-kind queries to the
 * reference, so the two stay coupled. clearCaches drops the cached reference, and the next
 * getReference builds a new one. Naming, quoting and renaming all go through identifier lookup,
 * which has fallbacks for db-link, BODY-kind and procedure references that lack an identifier
 * child.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.model.ObjectKind
import com.intellij.database.symbols.DasSymbol
import com.intellij.database.types.DasType
import com.intellij.model.psi.PsiSymbolReference
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveResult
import com.intellij.psi.ResolveState
import com.intellij.psi.meta.PsiMetaData
import com.intellij.psi.meta.PsiMetaOwner
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlClause
import com.intellij.sql.psi.SqlCommonTokens
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlIdentifier
import com.intellij.sql.psi.SqlLiteralExpression
import com.intellij.sql.psi.SqlNameElement
import com.intellij.sql.psi.SqlReferenceElementType
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlVisitor
import com.intellij.sql.symbols.DasSymbolUtil

open class SqlReferenceExpressionImpl(elementType: IElementType) :
  SqlExpressionImpl(elementType), SqlReferenceExpression, PsiMetaData, PsiMetaOwner {
  /**
   * Created on the first getReference call and reset by clearCaches; being volatile, a write on
   * one thread is seen by others.
   */
  @Volatile
  private var myReference: SqlReferenceImpl? = null

  override fun accept(visitor: SqlVisitor) = visitor.visitSqlReferenceExpression(this)

  override fun clearCaches() {
    super.clearCaches()
    // Clearing after super.clearCaches makes the next getReference build a fresh reference object
    // instead of reusing the old one.
    myReference = null
  }

  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean {
    // The qualifier's declarations are offered only when the walk comes up from a clause that is a
    // direct child of this node. A false result stops the walk; otherwise it continues upward.
    if (lastParent is SqlClause && lastParent.getParent() === this) {
      if (!SqlImplUtil.processQualifierImpl(this, processor, state, place)) return false
    }
    return true
  }

  override fun getDasType(): DasType = getReference().getDasType()

  override fun getQualifierExpression(): SqlExpression? {
    val parent = getParent()
    val parentFirst = parent.getFirstChild()
    val parentLast = parent.getLastChild()
    // If this node is its parent's first child and the parent's last child is a DB_LINK-kind
    // reference, that sibling is the qualifier. Otherwise the first SqlExpression child is used.
    if (parentFirst === this && parentLast is SqlReferenceExpression && parentLast
        .getReferenceElementType()
        .getTargetKind() === ObjectKind.DB_LINK
    ) {
      return parentLast
    }

    return findChildByClass(SqlExpression::class.java)
  }

  override fun getIdentifier(): SqlIdentifier? {
    var identifier = findChildByClass<SqlIdentifier?>(SqlIdentifier::class.java)
    // With no identifier child, a node whose only child is a BODY-kind reference borrows that
    // child's identifier; any other case gives null.
    if (identifier == null) {
      val last = getLastChild()
      if (getFirstChild() === last && last is SqlReferenceExpression)
      {
        if (last.getReferenceElementType().getTargetKind() == ObjectKind.BODY)
          identifier = last.getIdentifier()
      }
    }
    return identifier
  }

  override fun getDeclaration(): PsiElement? = resolve()

  override fun getName(context: PsiElement?): String = getName()

  override fun getName(): String {
    // Lookup order is asterisk, identifier, then for procedure references a trailing literal's
    // text, or empty when the sole child is another reference; otherwise the node's full text.
    if (SqlImplUtil.isAsteriskRef(this)) return "*"

    val identifier = getIdentifier()
    if (identifier != null) return identifier.getName()

    if (getReferenceElementType() === SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE) {
      val child = getLastChild()
      if (child is SqlLiteralExpression) {
        return child.getText()
      }
      val first = getFirstChild()
      if (first === child && child is SqlReferenceExpression) return ""
    }
    return getText()
  }

  @Suppress("SpellCheckingInspection")
  override fun init(element: PsiElement?) {
  }

  override fun isPlainIdentifier(): Boolean {
    val identifier = getIdentifier()
    return identifier != null && identifier.isPlainIdentifier()
  }

  override fun isQuotedIdentifier(): Boolean {
    val identifier = getIdentifier()
    return identifier != null && identifier.isQuotedIdentifier()
  }

  override fun setName(newElementName: String): SqlNameElement {
    val identifier = getIdentifier()
    // Without an identifier nothing is renamed, yet this node is still returned.
    if (identifier != null) identifier.setName(newElementName)
    return this
  }

  override fun getReference(): SqlReferenceImpl {
    if (myReference == null) {
      // Each override reads from the enclosing node, so the reference reflects that node's current
      // children.
      myReference = object : SqlReferenceImpl(this) {
        override fun getQualifierExpression(): SqlExpression? {
          return this@SqlReferenceExpressionImpl.getQualifierExpression()
        }

        override fun getReferenceName(): String {
          return this@SqlReferenceExpressionImpl.getName()
        }

        override fun shouldProcessFunctionVariants(): Boolean {
          return this@SqlReferenceExpressionImpl.getIdentifier() != null
        }

        override fun getRangeInElement(): TextRange {
          val element = this@SqlReferenceExpressionImpl
          // The range anchors on the child reference when a db-link is present, else on the
          // identifier; a child at offset 5 of length 3 gives range 5..8.
          var anchor: SqlNameElement? =
            if (SqlImplUtil.isRefWithDblink(element)) PsiTreeUtil.getChildOfType<SqlReferenceExpression?>(element, SqlReferenceExpression::class.java)
            else element.getIdentifier()
          if (anchor != null) {
            return TextRange.from(anchor.getStartOffsetInParent(), anchor.getTextLength())
          }
          else {
            // With no anchor, the range runs from just past the first period (or from 0) to the
            // end; text a.b with the period at 1 gives 2..3.
            val period = element.findPsiChildByType(SqlCommonTokens.SQL_PERIOD)
            return TextRange(if (period != null) period.getStartOffsetInParent() + 1 else 0, element.getTextLength())
          }
        }

        override fun handleElementRename(newElementName: String): PsiElement {
          return this@SqlReferenceExpressionImpl.setName(newElementName)
        }
      }
    }
    return myReference!!
  }

  override fun getOwnReferences(): Collection<PsiSymbolReference> = mutableListOf<PsiSymbolReference>(getReference())

  override fun multiResolve(incompleteCode: Boolean): Array<out ResolveResult> = getReference().multiResolve(incompleteCode)

  override fun resolveSingle(): ResolveResult? = getReference().resolveSingle()

  override fun resolve(): PsiElement? = getReference().resolve()

  override fun resolveSymbol(): DasSymbol? = DasSymbolUtil.getSymbol(resolveSingle())

  /**
   * Maps every resolve result, so the array can hold null symbols.
   */
  fun multiResolveSymbol(): Array<DasSymbol?> = multiResolve(false).map{DasSymbolUtil.getSymbol(it)}.toTypedArray()

  override fun getReferenceElementType(): SqlReferenceElementType = getReference().getReferenceElementType()

  fun getReferencePart(kind: ObjectKind): String = SqlImplUtil.getCasedPart(this, kind)

  override fun getMetaData(): PsiMetaData? = this

  override fun getKind(): ObjectKind = getReferenceElementType().getTargetKind()

  override fun isQuoted(): Boolean = isQuotedIdentifier()
}
