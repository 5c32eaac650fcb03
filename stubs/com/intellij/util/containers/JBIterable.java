// Stand-in for the IDE platform: a fluent iterable (eager, backed by a list).
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

public final class JBIterable<E> implements Iterable<E> {
  private static final JBIterable<?> EMPTY = new JBIterable<>(Collections.emptyList());
  private final List<E> myList;

  private JBIterable(List<E> list) { myList = list; }

  @SuppressWarnings("unchecked")
  public static <E> JBIterable<E> empty() { return (JBIterable<E>)EMPTY; }

  @SuppressWarnings("unchecked")
  public static <E> JBIterable<E> from(Iterable<? extends E> it) {
    if (it instanceof JBIterable) return (JBIterable<E>)it;
    List<E> list = new ArrayList<>();
    if (it != null) for (E e : it) list.add(e);
    return new JBIterable<>(list);
  }

  /**
   * Wraps even a null element into a one-item iterable; the platform gives an empty one for null.
   */
  public static <E> JBIterable<E> of(E element) { return new JBIterable<>(Collections.singletonList(element)); }

  @SafeVarargs
  public static <E> JBIterable<E> of(E... elements) { return new JBIterable<>(Arrays.asList(elements)); }

  @Override
  public Iterator<E> iterator() { return Collections.unmodifiableList(myList).iterator(); }

  public <T> JBIterable<T> filter(Class<T> type) {
    List<T> list = new ArrayList<>();
    for (E e : myList) if (type.isInstance(e)) list.add(type.cast(e));
    return new JBIterable<>(list);
  }

  public JBIterable<E> filter(Condition<? super E> condition) {
    List<E> list = new ArrayList<>();
    for (E e : myList) if (condition.value(e)) list.add(e);
    return new JBIterable<>(list);
  }

  public <T> JBIterable<T> map(Function<? super E, ? extends T> fun) {
    List<T> list = new ArrayList<>();
    for (E e : myList) list.add(fun.apply(e));
    return new JBIterable<>(list);
  }

  public JBIterable<E> skip(int count) { return new JBIterable<>(myList.subList(Math.min(count, myList.size()), myList.size())); }

  public JBIterable<E> append(Iterable<? extends E> other) {
    List<E> list = new ArrayList<>(myList);
    for (E e : other) list.add(e);
    return new JBIterable<>(list);
  }

  public E first() { return myList.isEmpty() ? null : myList.get(0); }

  public E last() { return myList.isEmpty() ? null : myList.get(myList.size() - 1); }

  public E single() { return myList.size() == 1 ? myList.get(0) : null; }

  public List<E> toList() { return Collections.unmodifiableList(myList); }

  public boolean isEmpty() { return myList.isEmpty(); }

  public int size() { return myList.size(); }
}
