package com.lx.edu.bean;

/**
 * 拜访记录的照片(VisitRecord.photos)；没有代码读它的字段。
 */
public class RecordPhoto {
}
