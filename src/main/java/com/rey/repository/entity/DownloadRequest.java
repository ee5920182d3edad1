/*
 * Empty marker interface. PhotoDownloadRequest implements it, and DownloadErrorEvent holds a value
 * of this type.
 */
package com.rey.repository.entity;

public interface DownloadRequest {
}
