/*
 * Holds five invisible zero-width Unicode format characters in a shared static array.
 */
package app.picker2;

public final class ZeroWidthCharacters {
   public static final char[] zeroWidthChars = {'\u180e', '\u200b', '\u200c', '\u200d', '\u2060'};
}
