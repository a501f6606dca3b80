/*
 * Creates the shared locale-aware comparator and name comparator once, at class load, so callers
 * such as NameOrderComparator reuse the same instances.
 */
package app.picker2;

import org.jetbrains.annotations.NotNull;

public final class CollationHolder {
   @NotNull
   public static final LocaleNameComparator koreanCollator;
   public static final NameComparator nameComparator;
   @NotNull
   public static final CollationHolder INSTANCE = new CollationHolder();

   static {
      koreanCollator = new LocaleNameComparator();
      nameComparator = new NameComparator();
   }
}
