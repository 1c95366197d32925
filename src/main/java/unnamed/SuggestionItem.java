/*
 * Holds one suggestion's text, empty rather than null until set.
 */
package unnamed;

public class SuggestionItem {
    public String text = "";
}
