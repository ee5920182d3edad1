/*
 * Keeps the Muzei setting in the view state and saves the user's changes. onCreate subscribes to
 * two streams, the stored setting and the pro-feature flag. Both run on the computation scheduler
 * and report on main. Each value is cached in the view state before it reaches an attached view.
 * setSource and setTime build a changed copy of the cached setting and save it only when a value
 * differs. onAttachView replays the cached values to a newly attached view, and onDestroy hands
 * both subscriptions to release.
 */
package com.rey.feature.muzei;

import com.rey.common.rx.BaseSubscriber;
import com.rey.common.util.ObjectUtil;
import com.rey.domain.SchedulerFactory;
import com.rey.domain.UseCase;
import com.rey.domain.UseCaseFactory;
import com.rey.domain.UseCaseUtil;
import com.rey.mvp.BasePresenter;
import com.rey.repository.entity.MuzeiSetting;

public class MuzeiSettingPresenter extends BasePresenter<MuzeiSettingContract.View, MuzeiSettingViewState>
{
    private UseCaseFactory mUseCaseFactory;
    private SchedulerFactory mSchedulerFactory;

    private UseCase<MuzeiSetting> mGetSettingUseCase;
    private UseCase<Boolean> mGetProFeatureUseCase;

    public MuzeiSettingPresenter(UseCaseFactory useCaseFactory, SchedulerFactory schedulerFactory)
    {
        this.mUseCaseFactory = useCaseFactory;
        this.mSchedulerFactory = schedulerFactory;
    }

    @Override
    public void onCreate(MuzeiSettingViewState newViewState)
    {
        super.onCreate(newViewState);
        observeSetting();
        observeProFeature();
    }

    @Override
    public void onAttachView(MuzeiSettingContract.View view)
    {
        super.onAttachView(view);

        // Replayed with updated false, so a newly attached view refills all of its inputs.
        if (mViewState.getSetting() != null)
            mView.showSetting(mViewState.getSetting(), false);

        if (mViewState.getProFeatureEnabled() != null)
            mView.showProFeature(mViewState.getProFeatureEnabled());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        mGetSettingUseCase = UseCaseUtil.release(mGetSettingUseCase);
        mGetProFeatureUseCase = UseCaseUtil.release(mGetProFeatureUseCase);
    }

    public void setSource(MuzeiSetting.Source source)
    {
        MuzeiSetting setting = mViewState.getSetting();

        // Nothing is saved before the first setting arrives or when the source is unchanged.
        if (setting == null || ObjectUtil.equals(setting.source(), source))
            return;

        setSetting(setting.withSource(source));
    }

    public void setTime(int time, MuzeiSetting.TimeUnit unit)
    {
        MuzeiSetting setting = mViewState.getSetting();

        if (setting == null)
            return;

        // Each differing value goes into a new copy through the with methods, and changed records
        // whether any differed. Example: stored 6 HOURS and input 6 DAYS; only the unit differs,
        // so one save happens.
        boolean changed = false;
        if (setting.time() != time)
        {
            setting = setting.withTime(time);
            changed = true;
        }

        if (!setting.unit().equals(unit))
        {
            setting = setting.withUnit(unit);
            changed = true;
        }

        if (changed)
            setSetting(setting);
    }

    /**
     * The cache is updated before saving, so when the stored-setting stream reports the same value
     * back, observeSetting finds it equal and skips it. The save runs on the computation scheduler
     * without a subscriber.
     */
    private void setSetting(MuzeiSetting setting)
    {
        mViewState.setSetting(setting);

        mUseCaseFactory.setMuzeiSetting(setting).executeOn(mSchedulerFactory.computation()).execute();

        // updated true tells the view to leave its inputs as the user left them.
        if (mView != null)
            mView.showSetting(setting, true);
    }

    private void observeSetting()
    {
        // Any earlier subscription is released before a new one takes its place.
        mGetSettingUseCase = UseCaseUtil.release(mGetSettingUseCase);
        mGetSettingUseCase = mUseCaseFactory.getMuzeiSetting()
                .executeOn(mSchedulerFactory.computation())
                .returnOn(mSchedulerFactory.main());

        mGetSettingUseCase.execute(new BaseSubscriber<MuzeiSetting>("Error observe setting.")
        {
            @Override
            public void onNext(MuzeiSetting newSetting)
            {
                // Values equal to the cached setting are skipped, which filters out reports of
                // this presenter's own saves.
                if (!ObjectUtil.equals(mViewState.getSetting(), newSetting))
                {
                    mViewState.setSetting(newSetting);
                    if (mView != null)
                        mView.showSetting(newSetting, false);
                }
            }
        });
    }

    private void observeProFeature()
    {
        mGetProFeatureUseCase = UseCaseUtil.release(mGetProFeatureUseCase);
        mGetProFeatureUseCase = mUseCaseFactory.getProFeatureSetting()
                .executeOn(mSchedulerFactory.computation())
                .returnOn(mSchedulerFactory.main());

        mGetProFeatureUseCase.execute(new BaseSubscriber<Boolean>("Error observe pro feature.")
        {
            @Override
            public void onNext(Boolean showProFeature)
            {
                // Cached even with no view attached, so onAttachView can replay it later.
                mViewState.setProFeatureEnabled(showProFeature);
                if (mView != null)
                    mView.showProFeature(showProFeature);
            }
        });
    }
}
