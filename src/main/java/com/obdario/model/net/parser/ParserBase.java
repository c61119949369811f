/*
 * Holds a response's numeric error code and text content as a serializable base, with getters,
 * setters and a bracketed toString.
 */
package com.obdario.model.net.parser;

import java.io.Serializable;

public class ParserBase implements Serializable{

	private static final long serialVersionUID = 7600273044999351683L;

	/**
	 * Starts at -1 until setErrno assigns a code; the field is public, so callers may also write
	 * it directly.
	 */
	public int errno = -1;
	public String content = "";
	
	public String getContent() {
		return content;
	}
	public int getErrno() {
		return errno;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setErrno(int errno) {
		this.errno = errno;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("BaseEntityInfo [errno=");
		builder.append(errno);
		builder.append(", content=");
		builder.append(content);
		builder.append("]");
		return builder.toString();
	}
}
