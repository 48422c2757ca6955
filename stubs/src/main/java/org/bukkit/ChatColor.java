// Stand-in for the Bukkit API (org.bukkit.ChatColor): colour codes with the section sign.
package org.bukkit;

public enum ChatColor {
    DARK_AQUA('3'), GREEN('a');

    private static final char COLOR_CHAR = '\u00A7';
    // colours 0-9 and a-f, formats k-o, reset r
    private static final String CODES = "0123456789abcdefklmnor";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "" + COLOR_CHAR + code;
    }

    // every section sign goes, with the code after it
    public static String stripColor(String input) {
        if (input == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == COLOR_CHAR) {
                i++;
            } else {
                out.append(input.charAt(i));
            }
        }
        return out.toString();
    }

    // altColorChar followed by a known code becomes the section sign and the code in lower case
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        StringBuilder out = new StringBuilder(textToTranslate);
        for (int i = 0; i + 1 < out.length(); i++) {
            char next = Character.toLowerCase(out.charAt(i + 1));
            if (out.charAt(i) == altColorChar && CODES.indexOf(next) >= 0) {
                out.setCharAt(i, COLOR_CHAR);
                out.setCharAt(i + 1, next);
            }
        }
        return out.toString();
    }
}
