/*
 * Groups one head object with lists of container and goods rows; a field-based mapper such as Gson
 * would use the capitalized names Head, Container and List as keys.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;
import java.util.List;

public class ExamNotify implements Serializable{
	
	private ExamNotifyHead Head;
	private List<ExamNotifyCont> Container;
	private List<ExamNotifyGoods> List;
	public ExamNotifyHead getHead() {
		return Head;
	}
	public void setHead(ExamNotifyHead head) {
		Head = head;
	}
	public List<ExamNotifyCont> getContainer() {
		return Container;
	}
	public void setContainer(List<ExamNotifyCont> container) {
		Container = container;
	}
	public List<ExamNotifyGoods> getList() {
		return List;
	}
	public void setList(List<ExamNotifyGoods> list) {
		this.List = list;
	}
	
	
}
