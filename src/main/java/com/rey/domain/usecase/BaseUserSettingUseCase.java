/*
 * Base for user-setting use cases. The protected UserSettingRepository set here is what each
 * subclass reads from or writes to.
 */
package com.rey.domain.usecase;

import com.rey.domain.UseCase;
import com.rey.repository.UserSettingRepository;

public abstract class BaseUserSettingUseCase<T> extends UseCase<T> {
    protected UserSettingRepository mUserSettingRepository;

    public BaseUserSettingUseCase(UserSettingRepository repository) {
        mUserSettingRepository = repository;
    }
}
