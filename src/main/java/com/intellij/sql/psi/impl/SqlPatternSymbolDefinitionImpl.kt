/*
 * Definition element for a pattern symbol, with all behaviour inherited from SqlDefinitionImpl.
 */
package com.intellij.sql.psi.impl

import com.intellij.psi.tree.IElementType
import com.intellij.sql.psi.SqlPatternSymbolDefinition

class SqlPatternSymbolDefinitionImpl(elementType: IElementType) : SqlDefinitionImpl(elementType), SqlPatternSymbolDefinition
