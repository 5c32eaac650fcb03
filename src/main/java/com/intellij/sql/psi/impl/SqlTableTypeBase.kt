package com.intellij.sql.psi.impl

import com.intellij.database.types.DasType
import com.intellij.database.types.DasTypeSystemBase
import com.intellij.psi.PsiElement
import com.intellij.sql.psi.SqlDefinition
import com.intellij.sql.psi.SqlNameElement
import com.intellij.sql.psi.SqlTableType

/**
 * A row type: an ordered list of columns, each with a name (or none), a type and the element that
 * declares it. It prints as `table(a INT, b VARCHAR(10))`.
 */
abstract class SqlTableTypeBase : SqlTableType {
  protected abstract val columns: List<SqlImplUtil.Column>

  override fun getColumnCount(): Int = columns.size

  override fun getColumnName(i: Int): String? = columns[i].name

  override fun getColumnDasType(i: Int): DasType = columns[i].type

  override fun getColumnElement(i: Int): PsiElement? = columns[i].psi

  override fun getSpecification(): String =
    columns.joinToString(", ", "table(", ")") { if (it.name.isNullOrEmpty()) it.type.specification else it.name + " " + it.type.specification }

  override fun toString(): String = specification

  /**
   * Renames the leading columns after the given names; the other columns stay as they are.
   */
  override fun alias(name: String?, qualifier: PsiElement, aliases: List<SqlNameElement>): SqlTableType =
    Of(columns.mapIndexed { i, c -> aliases.getOrNull(i)?.let { SqlImplUtil.Column(it.getName(), c.type, it, null) } ?: c })

  /**
   * With definitions there is one column per definition, named after it; a null entry keeps the
   * column at its position. Without definitions every column is kept.
   */
  override fun aliasByDefs(name: String?, psi: PsiElement, aliases: List<SqlDefinition?>): SqlTableType {
    if (aliases.isEmpty()) return Of(columns)
    return Of(aliases.mapIndexed { i, alias ->
      val column = columns.getOrNull(i)
      if (alias == null) column!! else SqlImplUtil.Column(alias.getName(), column?.type ?: DasTypeSystemBase.UNKNOWN, alias, null)
    })
  }

  override fun add(other: SqlTableType): SqlTableType = Of(columns + columnsOf(other))

  override fun subtract(column: PsiElement): SqlTableType = Of(columns.filter { it.psi != column })

  class Empty : SqlTableTypeBase() {
    override val columns: List<SqlImplUtil.Column> get() = emptyList()
  }

  private class Of(override val columns: List<SqlImplUtil.Column>) : SqlTableTypeBase()

  companion object {
    @JvmField
    val EMPTY_TABLE: SqlTableType = Empty()

    /**
     * A table type stays as it is; any other type becomes a table of one unnamed column.
     */
    @Suppress("UNUSED_PARAMETER")
    fun ensureTableType(type: DasType, psi: PsiElement, context: PsiElement?): SqlTableType =
      type as? SqlTableType ?: Of(listOf(SqlImplUtil.Column(null, type, psi, null)))

    /**
     * Pads the alias list with null entries up to the column count, so that the columns past the
     * aliases keep their own names.
     */
    fun expand(aliases: List<SqlDefinition>, count: Int): List<SqlDefinition?> =
      if (aliases.size >= count) aliases else aliases + arrayOfNulls<SqlDefinition>(count - aliases.size)

    /**
     * A table of the one column [name] of [type] declared by [psi]; a table type is returned as it is.
     */
    @Suppress("UNUSED_PARAMETER")
    fun createType(psi: PsiElement, type: DasType, name: String?, quoted: Boolean, nullable: Boolean, visible: Boolean,
                   context: PsiElement?, comment: String?): SqlTableType =
      type as? SqlTableType ?: Of(listOf(SqlImplUtil.Column(name, type, psi, null)))

    internal fun of(columns: List<SqlImplUtil.Column>): SqlTableType = Of(columns)

    internal fun columnsOf(type: SqlTableType): List<SqlImplUtil.Column> =
      (0 until type.columnCount).map { SqlImplUtil.Column(type.getColumnName(it), type.getColumnDasType(it), type.getColumnElement(it), null) }
  }
}
