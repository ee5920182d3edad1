package com.rey.data.model;

/**
 * One page of a photo search; only results is read.
 */
public class SearchResultModel {

    public PhotoModel[] results;
}
