/*
 * Builds a new settings presenter on each call from the use-case factory and scheduler factory it
 * is given.
 */
package com.rey.dependency;

import com.rey.domain.SchedulerFactory;
import com.rey.domain.UseCaseFactory;
import com.rey.feature.muzei.MuzeiSettingPresenter;

public class MuzeiModule {

    MuzeiSettingPresenter provideMuzeiSettingPresenter(UseCaseFactory useCaseFactory, SchedulerFactory schedulerFactory) {
        return new MuzeiSettingPresenter(useCaseFactory, schedulerFactory);
    }
}
