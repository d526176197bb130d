package com.lx.edu.bean;

/**
 * 发表说说、点评作业、回复点评的返回：只看是否成功和提示
 */
public class SpaceClassSendModel extends BaseClassModel {

}
