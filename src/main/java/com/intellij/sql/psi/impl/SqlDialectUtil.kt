/*
 * Looks up the SQL dialect and type system of any PSI element through its containing SqlFileImpl.
 * The same lookup is exposed as functions and extension properties.
 */
@file:JvmName("SqlDialectUtil")

package com.intellij.sql.psi.impl

import com.intellij.database.Dbms
import com.intellij.database.types.DasTypeSystem
import com.intellij.psi.PsiElement
import com.intellij.sql.dialects.SqlLanguageDialect

/**
 * The dialect of the file that holds the element; GENERIC outside a file.
 */
fun getSqlDialect(element: PsiElement): SqlLanguageDialect =
  SqlLanguageDialect.of((element.containingFile as? SqlFileImpl)?.dbms ?: Dbms.GENERIC)

fun getTypeSystem(element: PsiElement): DasTypeSystem = getSqlDialect(element).typeSystem

/**
 * Without this JvmName the extension would clash on the JVM with the top-level
 * getTypeSystem(PsiElement) above it.
 */
@JvmName("typeSystemOf")
fun PsiElement.getTypeSystem(): DasTypeSystem = getTypeSystem(this)

val PsiElement.sqlDialect: SqlLanguageDialect
  @JvmName("sqlDialectOf") get() = getSqlDialect(this)

val PsiElement.typeSystem: DasTypeSystem
  @JvmName("typeSystemProperty") get() = getTypeSystem(this)
