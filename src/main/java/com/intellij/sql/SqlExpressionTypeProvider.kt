package com.intellij.sql

import com.intellij.database.types.DasType
import com.intellij.database.types.unwrap
import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE
import com.intellij.sql.psi.SqlDasTypeAwareElement
import com.intellij.sql.psi.SqlExpression
import com.intellij.sql.psi.SqlReferenceExpression
import com.intellij.sql.psi.SqlTypeElement
import com.intellij.sql.psi.impl.SqlNAryExpressionImpl

/**
 * The expression-type action: the type of the innermost expression or type element holding the
 * leaf at an offset, a type reference shown as the type it stands for.
 */
object SqlExpressionTypeProvider {
  fun getTypeAt(file: PsiElement, offset: Int): DasType? {
    var element = leafAt(file, offset)
    // an operator reference is the sign of its operation, so the operation is what the caret is on
    while (element != null && (element !is SqlExpression || element.node.elementType === SQL_OPERATOR_REFERENCE) && element !is SqlTypeElement) {
      element = element.parent
    }
    // a name that stands in a type element is part of that type
    val owner = generateSequence<PsiElement>(element) { it.parent }.firstOrNull { it !is SqlReferenceExpression }
    return (owner as? SqlTypeElement ?: element)?.let { getType(it as SqlDasTypeAwareElement) }
  }

  fun getType(element: SqlDasTypeAwareElement): DasType =
    unwrap(if (element is SqlNAryExpressionImpl) element.getDasTypeWithOperatorResolution() else element.dasType)

  /** The leaf that starts at or spans the offset. */
  fun leafAt(root: PsiElement, offset: Int): PsiElement? {
    var element = root
    while (element.firstChild != null) {
      element = generateSequence(element.firstChild) { it.nextSibling }.firstOrNull { offset < it.textRange.startOffset + it.textLength } ?: return null
    }
    return if (offset >= element.textRange.startOffset) element else null
  }
}
