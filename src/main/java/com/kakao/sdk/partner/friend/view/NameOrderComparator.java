/*
 * Compares two names by casting both to String and delegating to the shared NameComparator, so
 * null or blank names sort last.
 */
package com.kakao.sdk.partner.friend.view;

import app.picker2.CollationHolder;

import java.util.Comparator;

public final class NameOrderComparator<T> implements Comparator {
   public static final NameOrderComparator INSTANCE = new NameOrderComparator();

   @Override
   public int compare(Object left, Object right) {
      String leftName = (String) left;
      String rightName = (String) right;
      return CollationHolder.nameComparator.compareNames(leftName, rightName);
   }
}
