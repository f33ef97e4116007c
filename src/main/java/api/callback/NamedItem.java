/*
 * Simple holder whose only field is the name passed at construction.
 */
package api.callback;

public class NamedItem {
    public String name;

    public NamedItem(int id, String name) {
        this.name = name;
    }
}
