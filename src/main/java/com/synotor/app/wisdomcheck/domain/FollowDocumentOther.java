/*
 * Serializable record of one attached document: declaration number, file name, description, path
 * and file type, all strings with plain getters and setters.
 */
package com.synotor.app.wisdomcheck.domain;

import java.io.Serializable;

/**
 * 随附单据（CiqmsDecl.billsList、queryApspDoc/queryApsbDoc 的 data）。fdPath 为文件地址，
 * 路径中含 apsb/ 或 apsp/；fileType 为 jpg/gif/png/jpeg/bmp/pdf。
 */
public class FollowDocumentOther implements Serializable {

	private static final long serialVersionUID = 1L;

	private String declNo;    // 报关单号
	private String fdName;    // 文件名称
	private String fdDes;    // 文件描述
	private String fdPath;    // 文件路径
	/**
	 * The type is a plain string; nothing here checks it against the allowed extensions.
	 */
	private String fileType;    // 文件类型

	public String getDeclNo() {
		return declNo;
	}

	public void setDeclNo(String declNo) {
		this.declNo = declNo;
	}

	public String getFdName() {
		return fdName;
	}

	public void setFdName(String fdName) {
		this.fdName = fdName;
	}

	public String getFdDes() {
		return fdDes;
	}

	public void setFdDes(String fdDes) {
		this.fdDes = fdDes;
	}

	public String getFdPath() {
		return fdPath;
	}

	public void setFdPath(String fdPath) {
		this.fdPath = fdPath;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

}
