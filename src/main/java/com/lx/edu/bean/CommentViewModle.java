/*
 * Adds a single untyped obj field to BaseClassModel, with no accessors declared here.
 */
package com.lx.edu.bean;

public class CommentViewModle extends BaseClassModel {
    private Object obj;
}
