/*
 * Value key of an int code point and a nullable string; equals and hashCode both use the two
 * fields, and two null strings count as equal.
 */
package com.rensavio.obdario.commonlibrary.view.emoji.b;

public class EmojiKey {
    private final int codePoint;
    private final String key;

    public EmojiKey(int codePoint, String key) {
        this.codePoint = codePoint;
        this.key = key;
    }

    @Override
    public boolean equals( Object obj ) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmojiKey)) {
            return false;
        }
        EmojiKey other = (EmojiKey) obj;
        return codePoint == other.codePoint
                && (key == null ? other.key == null : key.equals(other.key));
    }

    @Override
    public int hashCode() {
        // For example, code point 0x1f601 (128513) with a null key hashes to 31 * 128513 =
        // 3983903.
        return 31 * codePoint + (key != null ? key.hashCode() : 0);
    }
}
