/*
 * Checks a crash report and, if the string from method_557 contains the com.example.opticore
 * package, builds a GitHub new-issue URL with a title and body taken from the report and passes it
 * to class_156.method_668().method_673. handleCrash does the package check and hands off to
 * openGithubIssue. Each method catches its own exceptions and prints them to standard error, so no
 * failure here reaches the caller.
 */
package com.example.opticore.util;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.minecraft.class_128;
import net.minecraft.class_156;

public class CrashHandler {

    private static final String GITHUB_REPO_URL = "https://github.com/opticores-dev/Opticores/issues/new";

    /**
     * Checks if the crash originated from Opticores and automatically prepares a GitHub issue.
     */
    public static void handleCrash(class_128 report) {
        try {
            String cause = report.method_557();
            // The null check must come before contains, which would throw on null; a report
            // without the package string does nothing.
            if (cause != null && cause.contains("com.example.opticore")) {
                openGithubIssue(report);
            }
        } catch (Exception e) {
            System.err.println("[Opticores] Failed to process crash report for GitHub URL generation.");
            e.printStackTrace();
        }
    }

    private static void openGithubIssue(class_128 report) {
        try {
            // Generate Issue Title
            String title = "Crash Report: " + report.method_561();

            // Generate Issue Body
            String stackTrace = report.method_557();
            // Capping the trace at 1500 characters keeps the query string short, so a
            // 2000-character trace becomes its first 1500 characters plus the truncation note.
            if (stackTrace.length() > 1500) {
                stackTrace = stackTrace.substring(0, 1500) + "\n... (truncated for URL length)";
            }

            String body = "### Opticores Crash Report\n\n" +
                    "**Description:** " + report.method_561() + "\n\n" +
                    "**Stack Trace:**\n```\n" + stackTrace + "\n```\n\n" +
                    "*Please provide any additional context about what you were doing when the game crashed.*";

            // Encode URL parameters
            String encodedTitle = URLEncoder.encode(title, StandardCharsets.UTF_8.toString()).replace("+", "%20");
            // URLEncoder uses form encoding, where a space becomes +; a literal plus is already
            // escaped as %2B, so this swap changes only spaces.
            String encodedBody = URLEncoder.encode(body, StandardCharsets.UTF_8.toString()).replace("+", "%20");

            String url = GITHUB_REPO_URL + "?title=" + encodedTitle + "&body=" + encodedBody;

            // Open default web browser to pre-filled GitHub issue
            class_156.method_668().method_673(new URI(url));

        } catch (Exception e) {
            System.err.println("[Opticores] Failed to open GitHub issue in browser.");
            e.printStackTrace();
        }
    }
}
