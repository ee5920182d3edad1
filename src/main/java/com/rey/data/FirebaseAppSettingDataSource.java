/*
 * Each load method reads one node through RxFirebase and turns the model into a repository entity.
 * Notification and rating put a disabled default in place of a missing node, update drops it, and
 * ads build an array from the node's children. The ad path is built from the version provider's
 * value at the moment loadAdSettings is called, not on each emission.
 */
package com.rey.data;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.rey.common.rx.RxFirebase;
import com.rey.data.converter.AdSettingConverter;
import com.rey.data.model.AdSettingModel;
import com.rey.data.model.NotificationSettingModel;
import com.rey.data.model.RatingSettingModel;
import com.rey.data.model.UpdateSettingModel;
import com.rey.repository.entity.AdSetting;
import com.rey.repository.entity.NotificationSetting;
import com.rey.repository.entity.RatingSetting;
import com.rey.repository.entity.UpdateSetting;
import com.rey.repository.source.AppSettingDataSource;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Reads the app-wide settings from the Firebase Realtime Database: "setting/notification",
 * "setting/update", "setting/rating", and the ad list of this app version at
 * "setting/ads/{versionCode}". Each stream emits again whenever its node changes.
 */
public class FirebaseAppSettingDataSource implements AppSettingDataSource {
    /**
     * Gives the version code that picks the ad list node; it is read once per loadAdSettings call.
     */
    private Provider<Integer> mVersionProvider;

    public FirebaseAppSettingDataSource(Provider<Integer> versionProvider) {
        mVersionProvider = versionProvider;
    }

    /**
     * A missing node gives a disabled setting. showTime is "HH:mm", e.g. "09:30".
     */
    @Override
    public Observable<NotificationSetting> loadNotificationSetting() {
        // The explicit type argument sets what RxFirebase emits, so the map below receives a
        // NotificationSettingModel, or null when the node is missing.
        return RxFirebase.<NotificationSettingModel>query(
                FirebaseDatabase.getInstance().getReference("setting/notification"),
                NotificationSettingModel.class)
                .map(new Func1<NotificationSettingModel, NotificationSetting>() {
                    @Override
                    public NotificationSetting call(NotificationSettingModel model) {
                        if (model == null) {
                            // All fields are zero and enabled is false, so subscribers never have
                            // to check for null.
                            return NotificationSetting.instance(false, 0, 0, 0);
                        }
                        // showTime must have the hour and minute on either side of a colon;
                        // "09:30" splits into "09" and "30", giving 9 and 30, and trim lets " 9 :
                        // 30" through as well.
                        String[] time = model.showTime.split(":");
                        return NotificationSetting.instance(model.enabled, model.postponeDays,
                                Integer.parseInt(time[0].trim()), Integer.parseInt(time[1].trim()));
                    }
                });
    }

    /**
     * Emits nothing while the node is missing: there is no update to offer.
     */
    @Override
    public Observable<UpdateSetting> loadUpdateSetting() {
        return RxFirebase.<UpdateSettingModel>query(
                FirebaseDatabase.getInstance().getReference("setting/update"),
                UpdateSettingModel.class)
                .filter(new Func1<UpdateSettingModel, Boolean>() {
                    @Override
                    public Boolean call(UpdateSettingModel model) {
                        // Filtering before map keeps map from reading a null model, and
                        // subscribers simply get nothing until the node appears.
                        return model != null;
                    }
                })
                .map(new Func1<UpdateSettingModel, UpdateSetting>() {
                    @Override
                    public UpdateSetting call(UpdateSettingModel model) {
                        return UpdateSetting.instance(model.versionCode, model.versionName,
                                model.force, model.skipStore, model.file);
                    }
                });
    }

    /**
     * A missing node gives an empty array.
     */
    @Override
    public Observable<AdSetting[]> loadAdSettings() {
        // The ValueMapper form is used because the node holds a list of children rather than one
        // model; version 42, for example, reads "setting/ads/42".
        return RxFirebase.query(
                FirebaseDatabase.getInstance().getReference("setting/ads/" + mVersionProvider.get()),
                new RxFirebase.ValueMapper<AdSetting[]>() {
                    @Override
                    public AdSetting[] map(DataSnapshot snapshot) {
                        AdSettingConverter converter = new AdSettingConverter();
                        List<AdSetting> list = new ArrayList<>();
                        // Children are converted one by one in snapshot order, so a node with
                        // three children gives three settings in that same order.
                        for (DataSnapshot child : snapshot.getChildren()) {
                            list.add(converter.convert(child.getValue(AdSettingModel.class)));
                        }
                        return list.toArray(new AdSetting[list.size()]);
                    }
                });
    }

    /**
     * A missing node gives a disabled setting.
     */
    @Override
    public Observable<RatingSetting> loadRatingSetting() {
        return RxFirebase.<RatingSettingModel>query(
                FirebaseDatabase.getInstance().getReference("setting/rating"),
                RatingSettingModel.class)
                .map(new Func1<RatingSettingModel, RatingSetting>() {
                    @Override
                    public RatingSetting call(RatingSettingModel model) {
                        if (model == null) {
                            return RatingSetting.instance(false, 0, 0, 0, 0, 0, 0);
                        }
                        // The arguments are positional, so their order must follow the parameters
                        // of RatingSetting.instance.
                        return RatingSetting.instance(model.enabled, model.layoutRow,
                                model.appStartCount, model.usedDays, model.postponeDays,
                                model.maxDismissals, model.lastCrashDays);
                    }
                });
    }
}
