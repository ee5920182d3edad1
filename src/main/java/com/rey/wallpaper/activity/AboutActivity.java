/*
 * Builds the About screen for MaterialAboutActivity from three cards: app title, description,
 * version and privacy policy; feedback, rating and sharing; and more apps. Each clickable item
 * calls a private helper that starts an external intent. The feedback and rating helpers first
 * record an analytics action through the application's component and then launch. When the store
 * route fails, rating and more-apps fall back to a web page. Every launch is wrapped in try/catch,
 * so a device with no app for the intent leaves this screen open instead of crashing.
 */
package com.rey.wallpaper.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.danielstone.materialaboutlibrary.MaterialAboutActivity;
import com.rey.wallpaper.R;
import com.danielstone.materialaboutlibrary.items.MaterialAboutActionItem;
import com.danielstone.materialaboutlibrary.items.MaterialAboutItemOnClickAction;
import com.danielstone.materialaboutlibrary.items.MaterialAboutTitleItem;
import com.danielstone.materialaboutlibrary.model.MaterialAboutCard;
import com.danielstone.materialaboutlibrary.model.MaterialAboutList;
import com.rey.common.util.DeviceInfo;
import com.rey.common.util.IntentUtil;
import com.rey.wallpaper.AnalyticTracker;
import com.rey.wallpaper.WallpaperApplication;

public class AboutActivity extends MaterialAboutActivity {

    @Override
    protected MaterialAboutList getMaterialAboutList(Context context) {

        // Item order in each builder is the display order. Only items given an OnClickAction
        // respond to taps, so the title, description and version rows are static.
        return new MaterialAboutList.Builder()
                .addCard(new MaterialAboutCard.Builder()
                        .addItem(new MaterialAboutTitleItem.Builder()
                                .text(R.string.app_name)
                                .icon(R.mipmap.ic_launcher)
                                .build())
                        .addItem(new MaterialAboutActionItem.Builder()
                                .text(R.string.about_description)
                                .build())
                        .addItem(new MaterialAboutActionItem.Builder()
                                .text(R.string.version)
                                .subText("1.2.5")
                                .icon(R.drawable.ic_info_black)
                                .build())
                        .addItem(new MaterialAboutActionItem.Builder()
                                .text(R.string.privacy_policy)
                                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                                    // The anonymous click actions only forward to private helpers,
                                    // which keeps the launch logic for each item in one method.
                                    @Override
                                    public void onClick() {
                                        viewPrivacyPolicy();
                                    }
                                })
                                .build())
                        .build())

                .addCard(new MaterialAboutCard.Builder()
                        .addItem(new MaterialAboutActionItem.Builder()
                                .text(R.string.send_feedback)
                                .icon(R.drawable.ic_mail_black)
                                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                                    @Override
                                    public void onClick() {
                                        sendEmail();
                                    }
                                })
                                .build())
                        .addItem(new MaterialAboutActionItem.Builder()
                                .text(R.string.rate_app)
                                .icon(R.drawable.ic_rate_black)
                                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                                    @Override
                                    public void onClick() {
                                        leaveReview();
                                    }
                                })
                                .build())
                        .addItem(new MaterialAboutActionItem.Builder()
                                .text(R.string.share_app)
                                .icon(R.drawable.ic_share_black)
                                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                                    @Override
                                    public void onClick() {
                                        shareApp();
                                    }
                                })
                                .build())
                        .build())

                .addCard(new MaterialAboutCard.Builder()
                        .addItem(new MaterialAboutActionItem.Builder()
                                .text(R.string.more_apps)
                                .icon(R.drawable.ic_more_apps_black)
                                .setOnClickAction(new MaterialAboutItemOnClickAction() {
                                    @Override
                                    public void onClick() {
                                        tryMoreApp();
                                    }
                                })
                                .build())
                        .build())
                .build();
    }

    @Override
    protected CharSequence getActivityTitle() {
        return getString(R.string.title_about);
    }

    /**
     * Records FEEDBACK before launching, so the action is counted even if no mail app is found.
     */
    private void sendEmail() {
        WallpaperApplication.get(this).getComponent().getAnalyticTracker().trackAction(AnalyticTracker.Action.FEEDBACK);

        // Uses DeviceInfo's string form as the message body, so feedback carries device details.
        Intent intent = IntentUtil.sendEmail(new String[]{"feedback@mail.example"},
                getString(R.string.feedback_subject), new DeviceInfo().toString(), null);

        try {
            // The chooser lets the user pick a mail app; if launching throws, the exception is
            // dropped and the screen stays as it is.
            startActivity(Intent.createChooser(intent, getString(R.string.msg_choose_email_app)));
        } catch (Exception ignored) {
        }
    }

    /**
     * Same flow as MainActivityScreenNavigator.gotoRatingScreen: record RATE, then open the store
     * listing for this package.
     */
    private void leaveReview() {
        WallpaperApplication.get(this).getComponent().getAnalyticTracker().trackAction(AnalyticTracker.Action.RATE);

        try {
            startActivity(IntentUtil.viewPlayStoreAppPage(getPackageName()));
        } catch (Exception ex) {
            // Reached when the store intent cannot be launched; retries with the web listing, and
            // a failure there is ignored too.
            try {
                startActivity(IntentUtil.viewWebAppPage(getPackageName()));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shares this package's web listing as text through a chooser; unlike feedback and rating, no
     * analytics action is recorded.
     */
    private void shareApp() {
        try {
            startActivity(Intent.createChooser(IntentUtil.shareText(IntentUtil.getWebAppPage(getPackageName())),
                    getString(R.string.share_app)));
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the developer page in the store app and falls back to the web developer page with the
     * same id when that launch throws.
     */
    private void tryMoreApp() {
        try {
            startActivity(IntentUtil.viewPlayDeveloperPage("DEVELOPER_ID"));
        } catch (Exception ex) {
            try {
                startActivity(IntentUtil.viewWebDeveloperPage("DEVELOPER_ID"));
            } catch (Exception ignored) {
            }
        }
    }

    private void viewPrivacyPolicy() {
        try {
            // Opens the privacy policy page with ACTION_VIEW so an installed browser can handle
            // it; a failure leaves the screen unchanged.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://privacy.example/privacy_policy.html"));
            startActivity(viewIntent);
        } catch (Exception ex) {
        }
    }
}
