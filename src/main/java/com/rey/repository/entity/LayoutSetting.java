package com.rey.repository.entity;

/**
 * Enum of the two layout choices. Ordinals follow declaration order, so SINGLE is 0.
 */
public enum LayoutSetting {

    SINGLE,
    MULTI
}
