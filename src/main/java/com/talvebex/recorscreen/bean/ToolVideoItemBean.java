package com.talvebex.recorscreen.bean;

/**
 * One video of the compression grid: the same thumbnail, path, name and size as a recording.
 */
public class ToolVideoItemBean extends HomeVideoItemBean {
}
