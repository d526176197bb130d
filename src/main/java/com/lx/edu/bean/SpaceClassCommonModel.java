package com.lx.edu.bean;

/**
 * 点赞、评论、回复的返回：只看是否成功和提示
 */
public class SpaceClassCommonModel extends BaseClassModel {

}
