// Stand-in for Minecraft 1.21.1's CrashReport (intermediary class_128).
package net.minecraft;

import java.io.PrintWriter;
import java.io.StringWriter;

public class class_128 {
    private final String message;
    private final Throwable cause;

    public class_128(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    /** getMessage */
    public String method_561() {
        return message;
    }

    /** getCauseAsString */
    public String method_557() {
        // The cause is printed as it is; Minecraft's CrashReport puts the report message in when
        // the cause has none.
        StringWriter out = new StringWriter();
        cause.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
