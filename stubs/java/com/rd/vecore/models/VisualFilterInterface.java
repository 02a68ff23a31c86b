package com.rd.vecore.models;

import com.rd.vecore.exception.InvalidArgumentException;

import java.util.List;

/**
 * Stand-in for the video SDK's interface of a media item that takes filters (outside code that
 * can't be had); the project's MediaObject implements it.
 */
public interface VisualFilterInterface {
    void changeFilter(int filterRes, float... params) throws InvalidArgumentException;

    void changeFilterList(List<VisualFilterConfig> filterList) throws InvalidArgumentException;

    void changeFilter(VisualFilterConfig config) throws InvalidArgumentException;

    List<VisualFilterConfig> getFilterList();
}
