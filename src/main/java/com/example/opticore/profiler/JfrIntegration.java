/*
 * Defines two JFR event types and a helper that records draw-call vertex and index counts.
 */
package com.example.opticore.profiler;

import jdk.jfr.Category;
import jdk.jfr.Event;
import jdk.jfr.Label;
import jdk.jfr.Name;
import jdk.jfr.StackTrace;

public class JfrIntegration {

    public static void init() {
    }

    @Name("com.example.opticore.DrawCall")
    @Label("GPU Draw Call")
    @Category({"OptiCore", "Rendering"})
    @StackTrace(false)
    public static class DrawCallEvent extends Event {
        @Label("Vertices")
        public int vertices;

        @Label("Indices")
        public int indices;
    }

    @Name("com.example.opticore.GCPause")
    @Label("GC Pause")
    @Category({"OptiCore", "Memory"})
    public static class GCPauseEvent extends Event {
        @Label("Action")
        public String action;

        @Label("Cause")
        public String cause;
    }

    public static void recordDrawCall(int vertices, int indices) {
        DrawCallEvent event = new DrawCallEvent();
        // When the event is not enabled in any recording, the fields are not set and nothing is
        // committed, so the call does little work.
        if (event.isEnabled()) {
            event.vertices = vertices;
            event.indices = indices;
            event.commit();
        }
    }
}
