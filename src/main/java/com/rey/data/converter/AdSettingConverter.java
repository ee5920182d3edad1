/*
 * Converts an ad setting model into an AdSetting entity and picks the Ads variant from the model's
 * numeric type. The enabled flag and layout row are copied as they are.
 */
package com.rey.data.converter;

import com.rey.common.util.ArrayUtil;
import com.rey.data.model.AdSettingModel;
import com.rey.repository.entity.AdSetting;
import com.rey.repository.entity.Ads;
import com.rey.repository.entity.BannerAds;
import com.rey.repository.entity.HouseAds;
import com.rey.repository.entity.NativeAds;

public class AdSettingConverter implements ArrayUtil.Converter<AdSettingModel, AdSetting> {

    /**
     * Banner and native ads take only the id. House ads take the title, description, action,
     * image, file, package name and skipStore flag.
     */
    private Ads getAds(AdSettingModel model) {
        switch (model.type) {
            case AdSettingModel.TYPE_BANNER:
                return BannerAds.instance(model.id);

            case AdSettingModel.TYPE_HOUSE:
                return HouseAds.instance(
                        model.title,
                        model.description,
                        model.action,
                        model.image,
                        model.file,
                        model.packageName,
                        model.skipStore
                );

            case AdSettingModel.TYPE_NATIVE:
                return NativeAds.instance(model.id);
        }

        // Any type other than the three constants gives null ads, and that null is still passed to
        // AdSetting.instance.
        return null;
    }

    @Override
    public AdSetting convert(AdSettingModel model) {
        // A null model gives null rather than an AdSetting.
        return model == null ? null
                : AdSetting.instance(
                model.enabled,
                model.layoutRow,
                getAds(model)
        )
                ;
    }
}
