package app.log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The tags whose block output is being printed right now (JsonPrinter switches one on and off). */
public class LogSwitch {

    private static final Set<String> enabledTags = Collections.synchronizedSet(new HashSet<>());

    public static void setTagEnabled(String tag, boolean enabled) {
        if (enabled) {
            enabledTags.add(tag);
        } else {
            enabledTags.remove(tag);
        }
    }
}
