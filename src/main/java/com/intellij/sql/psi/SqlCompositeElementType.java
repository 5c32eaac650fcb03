package com.intellij.sql.psi;

import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.tree.IElementType;

import java.util.function.Function;

/**
 * An element type of the SQL tree; the parser asks it for the PSI element of each node.
 */
public class SqlCompositeElementType extends IElementType {
  private final Function<IElementType, ? extends CompositePsiElement> myFactory;

  public SqlCompositeElementType(String debugName, Function<IElementType, ? extends CompositePsiElement> factory) {
    super(debugName);
    myFactory = factory;
  }

  public CompositePsiElement createElement() {
    return myFactory.apply(this);
  }
}
