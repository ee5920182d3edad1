/*
 * Exposes the activity-level objects built from an ActivityModule.
 * AppComponent.plus(ActivityModule) returns this component, so its presenters can draw on app-wide
 * bindings such as UseCaseFactory and SchedulerFactory.
 */
package com.rey.dependency;

import com.rey.feature.collection.CollectionPresenter;
import com.rey.feature.navigation.NavigationPresenter;
import com.rey.feature.photo.AdItemFactory;
import com.rey.feature.photo.PhotoPresenter;
import com.rey.wallpaper.ScreenDecorator;
import com.rey.wallpaper.screen.ScreenNavigator;

public interface ActivityComponent {

    ScreenNavigator getScreenNavigator();
    ScreenDecorator getScreenDecorator();
    PhotoPresenter getPhotoPresenter();
    NavigationPresenter getNavigationPresenter();
    CollectionPresenter getCollectionPresenter();
    AdItemFactory getAdItemFactory();
}
