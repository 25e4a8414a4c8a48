package br.com.bradaria.mask;

/**
 * Applies a pattern such as "##/##/####" to typed text: each '#' takes the next typed character,
 * any other pattern character is written as it stands.
 */
public class Mask {

    /**
     * The typed characters alone, without the pattern's separators.
     */
    public static String unmask(String text) {
        return text.replaceAll("[^\\p{L}\\p{N}]", "");
    }

    /**
     * Separators are written only while typed characters remain, and typing stops where the
     * pattern ends.
     */
    public static String mask(String pattern, String text) {
        StringBuilder masked = new StringBuilder();
        int next = 0;
        for (int i = 0; i < pattern.length() && next < text.length(); i++) {
            char c = pattern.charAt(i);
            masked.append(c == '#' ? text.charAt(next++) : c);
        }
        return masked.toString();
    }
}
