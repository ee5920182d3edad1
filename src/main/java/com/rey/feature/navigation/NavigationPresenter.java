/*
 * Watches the pro-feature setting and pushes each value to the navigation view, caching the latest
 * value in the view state so that a view attached later gets it at once. Observation starts in
 * onCreate, works on the io scheduler and delivers on the main scheduler, and onDestroy releases
 * it.
 */
package com.rey.feature.navigation;

import com.rey.common.rx.BaseSubscriber;
import com.rey.domain.SchedulerFactory;
import com.rey.domain.UseCase;
import com.rey.domain.UseCaseFactory;
import com.rey.domain.UseCaseUtil;
import com.rey.mvp.BasePresenter;

public class NavigationPresenter extends BasePresenter<NavigationContract.View, NavigationViewState> {
    private UseCaseFactory mUseCaseFactory;
    private SchedulerFactory mSchedulerFactory;
    /**
     * The running observation, kept so it can be released on restart or destroy.
     */
    private UseCase<Boolean> mGetProFeatureSettingUseCase;

    public NavigationPresenter(UseCaseFactory useCaseFactory, SchedulerFactory schedulerFactory) {
        mUseCaseFactory = useCaseFactory;
        mSchedulerFactory = schedulerFactory;
    }

    @Override
    public void onCreate(NavigationViewState viewState) {
        super.onCreate(viewState);
        observeProFeatureSettings();
    }

    @Override
    public void onAttachView(NavigationContract.View view) {
        super.onAttachView(view);
        // Null means no value has arrived yet, so the view waits for onNext instead.
        if (mViewState.getProFeatureSetting() != null) {
            mView.updateProFeatureSetting(mViewState.getProFeatureSetting());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGetProFeatureSettingUseCase = UseCaseUtil.release(mGetProFeatureSettingUseCase);
    }

    private void observeProFeatureSettings() {
        // Releases any earlier observation so that a repeated call does not leave the old one
        // running.
        UseCaseUtil.release(mGetProFeatureSettingUseCase);

        mGetProFeatureSettingUseCase = mUseCaseFactory.getProFeatureSetting()
                .executeOn(mSchedulerFactory.io())
                .returnOn(mSchedulerFactory.main());
        mGetProFeatureSettingUseCase.execute(new BaseSubscriber<Boolean>("Error observe pro feature settings.") {
            @Override
            public void onNext(Boolean enabled) {
                // Cached before the view check, so a value that arrives while no view is attached
                // is still applied on the next attach.
                mViewState.setProFeatureSetting(enabled);
                if (mView != null) {
                    mView.updateProFeatureSetting(enabled);
                }
            }
        });
    }
}
