package com.intellij.sql.symbols

import com.intellij.database.model.DasObject
import com.intellij.database.symbols.DasSymbol
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveResult

/**
 * Symbols of the SQL tree: each stands for one element, whose model object it shows when the
 * element is one.
 */
object DasSymbolUtil {
  private class PsiSymbol(val element: PsiElement) : DasSymbol {
    override fun getDasObject(): DasObject? = element as? DasObject
  }

  fun getSymbolByPsi(element: PsiElement?): DasSymbol? = element?.let { PsiSymbol(it) }

  fun getSymbol(result: ResolveResult?): DasSymbol? = getSymbolByPsi(result?.element)

  fun getPsi(symbol: DasSymbol): PsiElement? = (symbol as? PsiSymbol)?.element ?: symbol.dasObject as? PsiElement
}
