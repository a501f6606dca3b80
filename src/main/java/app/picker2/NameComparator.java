/*
 * Orders Titled items by display name, or plain strings through compareNames, and pushes null or
 * blank names to the end.
 */
package app.picker2;

import java.util.Comparator;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

public final class NameComparator implements Comparator {
   private int handle(Titled first, Titled second) {
      String a = first != null ? first.displayName() : null;
      String b = second != null ? second.displayName() : null;
      return compareNames(a, b);
   }

   // Blank names sort last; otherwise by key weight, then key character, then full text.
   public final int compareNames(@Nullable String a, @Nullable String b) {
      // For example, compareNames("  ", null) returns 0, and compareNames("  ", "Kim") returns 1,
      // so the blank name sorts after Kim.
      if ((a == null || StringsKt.isBlank(a)) && (b == null || StringsKt.isBlank(b))) return 0;
      if (a == null || StringsKt.isBlank(a)) return 1;
      if (b == null || StringsKt.isBlank(b)) return -1;
      char au = SortKeys.keyOf(a);
      char bu = SortKeys.keyOf(b);
      SortKeys table = SortKeys.table;
      int result = table.weightOf(au) - table.weightOf(bu);
      // The keys are chars, so their difference cannot overflow an int; a tie on both weight and
      // key falls through to the full-string comparison.
      if (result == 0) result = au - bu;
      if (result == 0) return a.compareTo(b);
      return result;
   }

   @Override
   public int compare(Object o1, Object o2) {
      // A null argument is handled as a blank name, but a non-null argument that is not Titled
      // throws ClassCastException here.
      return handle((Titled) o1, (Titled) o2);
   }
}
