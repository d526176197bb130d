package com.lx.edu.bean;

/**
 * 文档详情的一项属性(DocumentDetail.properties)；没有代码读它的字段。
 */
public class DocumentDetailChild {
}
