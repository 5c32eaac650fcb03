package com.intellij.sql.formatter.model

import com.intellij.psi.PsiElement

/** The plug-in's formatting model: a phrase block for each statement of a file; the text between them is in no block. */
object SqlFormattingModelBuilder {
  fun createBlocks(file: PsiElement): List<SqlBlock> {
    val context = SqlFormattingContext(file.text, klb = true)
    return file.children.filter { it.firstChild != null }.map { statement ->
      SqlPhraseBlock().also { it.elements = listOf(statement); it.context = context }
    }
  }
}
