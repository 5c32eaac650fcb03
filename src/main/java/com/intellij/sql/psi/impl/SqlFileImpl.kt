/*
 * Holds one file's SQL tree, with its DBMS fixed at construction; the dialect helpers read that
 * DBMS. File-level lookup walks the top-level statements, descending into block statements, and
 * offers each definition to the processor. FakeDefinition serves definitions that no statement
 * holds.
 */
package com.intellij.sql.psi.impl

import com.intellij.database.Dbms
import com.intellij.database.model.DasObject
import com.intellij.database.model.ObjectKind
import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.database.util.DbSqlUtilCore
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.ResolveState
import com.intellij.psi.impl.FakePsiElement
import com.intellij.psi.tree.IElementType
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlNameElement
import com.intellij.sql.psi.SqlScopeProcessor
import com.intellij.sql.psi.SqlStatement
import com.intellij.sql.psi.SqlVisitor
import com.intellij.util.IncorrectOperationException
import com.intellij.util.containers.JBIterable

/**
 * An SQL file of one dialect. Its scope holds the tables, routines, sequences and operators that its
 * statements define, blocks included; there is no database behind it.
 */
class SqlFileImpl(val dbms: Dbms) : SqlCompositeElementImpl(SQL_FILE), PsiFile {
  /**
   * lastParent and place are ignored, so every definition in the file is offered, including those
   * written after the reference.
   */
  override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement): Boolean =
    processStatements(this, processor, state)

  private fun processStatements(parent: PsiElement, processor: SqlScopeProcessor, state: ResolveState): Boolean {
    for (child in SqlImplUtil.sqlChildren(parent)) {
      // Blocks are searched first. A false from inside a block ends the whole walk at once.
      if (child is SqlBlockStatementImpl && !processStatements(child, processor, state)) return false
      if (child !is SqlStatement) continue
      // A statement that is not a definition may still create a table with SELECT ... INTO; that
      // clause, found under its query expression, is offered instead. getChildOfType of a null
      // parent is null, so statements without a query are skipped.
      val definition = child as? SqlDefinition ?: PsiTreeUtil.getChildOfType(PsiTreeUtil.getChildOfType(child, SqlQueryExpressionImpl::class.java), SqlSelectIntoNewTableClauseImpl::class.java)
      if (definition != null && !processor.execute(definition, state)) return false
    }
    return true
  }

  /**
   * A definition that stands in no statement, such as a column made up by a query; it belongs to
   * its parent element.
   */
  abstract class FakeDefinition(private val myParent: PsiElement, private val myName: String) : FakePsiElement(), SqlDefinition {
    override fun getParent(): PsiElement = myParent

    override fun getName(): String = myName

    /**
     * Made-up definitions have no name element, so a rename is refused with
     * IncorrectOperationException.
     */
    override fun setName(name: String): PsiElement = throw IncorrectOperationException("Cannot rename")

    override fun getNameElement(): SqlNameElement? = null

    override fun getNameIdentifier(): PsiElement? = null

    override fun isNameQuoted(): Boolean = DbSqlUtilCore.isQuoted(this)

    /**
     * The DBMS comes from the dialect of the parent's containing file.
     */
    override fun getDbms(): Dbms = getSqlDialect(myParent).dbms

    override fun getDasType(): DasType = DasTypeSystemBase.UNKNOWN

    override fun getDasParent(): DasObject? = null

    override fun getDasChildren(kind: ObjectKind?): JBIterable<out DasObject> = JBIterable.empty()

    override fun accept(visitor: SqlVisitor) = visitor.visitSqlElement(this)

    override fun processDeclarations(processor: SqlScopeProcessor, state: ResolveState, lastParent: PsiElement?, place: PsiElement) = true
  }

  companion object {
    val SQL_FILE = IElementType("SQL_FILE")
  }
}
