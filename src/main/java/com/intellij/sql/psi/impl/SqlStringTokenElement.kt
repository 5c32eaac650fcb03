package com.intellij.sql.psi.impl

import com.intellij.psi.PsiElement

/**
 * A token written as a string whose text, without quotes, is a name.
 */
interface SqlStringTokenElement : PsiElement {
  val tokenText: String
}
