/*
 * Empty ViewState with no fields, for presenters that keep no state.
 */
package com.rey.mvp;

public class BaseViewState implements ViewState {
}
