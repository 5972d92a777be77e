/*
 * Holds one language's lowercased name and a map from custom tag names to message text, as filled
 * by NotifyCustomParser.
 */
package app.update.notify;

import java.util.HashMap;

public class NotifyLanguage {
    private String name;
    private HashMap<String, String> customs = new HashMap<>(32);

    public String getName() {
        return this.name;
    }

    public HashMap<String, String> getCustoms() {
        return this.customs;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCustoms(HashMap<String, String> customs) {
        this.customs = customs;
    }
}
