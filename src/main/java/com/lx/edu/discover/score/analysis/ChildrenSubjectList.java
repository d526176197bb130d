/*
 * A reply wrapper whose obj is exposed through a getter only.
 */
package com.lx.edu.discover.score.analysis;

/**
 * 孩子一次考试各科成绩的返回结果
 */
public class ChildrenSubjectList {
	private ChildrenSubject obj;

	public ChildrenSubject getObj() {
		return obj;
	}

}
