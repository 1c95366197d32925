/*
 * Mutable pair of an int index and a label, where the label starts as an empty string rather than
 * null.
 */
package unnamed;

public class ItemState 
{
    public int index;
    public String label = "";
}
