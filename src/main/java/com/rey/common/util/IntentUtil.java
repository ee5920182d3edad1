/*
 * Each method only builds and returns an intent, leaving the caller to start it or wrap it in a
 * chooser. Store pages come in two forms: a market-scheme address for a store app, and an https
 * page that any browser can open. The sharing and email intents both use ACTION_SEND and differ in
 * MIME type and extras.
 */
package com.rey.common.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Builds the intents for store pages, sharing and email.
 */
public class IntentUtil {

    public static Intent viewPlayStoreAppPage(String packageName) {
        // The package name is joined to the address as it is, with no encoding, so it must already
        // be a valid package id.
        return view("market://details?id=" + packageName);
    }

    public static String getWebAppPage(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static Intent viewWebAppPage(String packageName) {
        // Goes through getWebAppPage so that the link shared elsewhere and the page opened here
        // are the same address.
        return view(getWebAppPage(packageName));
    }

    public static Intent viewPlayDeveloperPage(String developerId) {
        return view("market://dev?id=" + developerId);
    }

    public static Intent viewWebDeveloperPage(String developerId) {
        return view("https://play.google.com/store/apps/dev?id=" + developerId);
    }

    public static Intent shareText(String text) {
        // Only the text extra is set, with no subject, so receiving apps get just the text.
        return new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text);
    }

    /**
     * An email to the addresses; the attachment is added only when it is not null.
     */
    public static Intent sendEmail(String[] addresses, String subject, String text, Uri attachment) {
        // The message/rfc822 type limits the receivers to apps that handle email, unlike the
        // text/plain share.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("message/rfc822")
                .putExtra(Intent.EXTRA_EMAIL, addresses)
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, text);
        if (attachment != null) {
            intent.putExtra(Intent.EXTRA_STREAM, attachment);
        }

        return intent;
    }

    private static Intent view(String url) {
        // Every view intent is built here as ACTION_VIEW on the parsed address.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
