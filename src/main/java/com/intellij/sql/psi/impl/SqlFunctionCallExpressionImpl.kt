package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.psi.PsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlCompositeElementTypes
import com.intellij.sql.psi.SqlFunctionCallExpression
import com.intellij.sql.psi.SqlReferenceExpression

/**
 * A routine call; its type is what the routine that its name resolves to returns.
 */
class SqlFunctionCallExpressionImpl(elementType: IElementType) : SqlExpressionImpl(elementType), SqlFunctionCallExpression {
  override fun getNameElement(): SqlReferenceExpression? = findChildByType(SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE) as? SqlReferenceExpression

  override fun computeDasType(): DasType = getNameElement()?.getDasType() ?: super.computeDasType()

  override fun getName(): String? = getNameElement()?.getName()

  companion object {
    /**
     * The definitions of type T in the container and in its clauses, in text order.
     */
    inline fun <reified T : PsiElement> collectColumnDefs(container: PsiElement): List<T> = collectColumnDefs(container, T::class.java)

    fun <T : PsiElement> collectColumnDefs(container: PsiElement, aClass: Class<T>): List<T> {
      val filter = CollectColumnDefsFilter(container)
      val result = ArrayList<T>()
      fun collect(element: PsiElement) {
        for (child in SqlImplUtil.sqlChildren(element).filter(FunctionCondition { aClass.isInstance(it) || it is PsiElement && filter(it) })) {
          if (aClass.isInstance(child)) result.add(aClass.cast(child)) else collect(child)
        }
      }
      collect(container)
      return result
    }
  }
}
