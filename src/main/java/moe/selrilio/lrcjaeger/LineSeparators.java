/*
 * Holds the newline string as one shared constant.
 */
package moe.selrilio.lrcjaeger;

public final class LineSeparators {
    public static final String NEW_LINE = "\n";
}
