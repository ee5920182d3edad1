/*
 * Base for use cases that read app settings. It holds the AppSettingRepository that subclasses
 * query in their createObservable overrides.
 */
package com.rey.domain.usecase;

import com.rey.domain.UseCase;
import com.rey.repository.AppSettingRepository;

public abstract class BaseAppSettingUseCase<T> extends UseCase<T> {
    protected AppSettingRepository mAppSettingRepository;

    public BaseAppSettingUseCase(AppSettingRepository repository) {
        mAppSettingRepository = repository;
    }
}
