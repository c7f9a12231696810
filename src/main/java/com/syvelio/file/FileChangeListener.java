/*
 * Callback contract that receives the absolute path of a changed file.
 */
package com.syvelio.file;

public interface FileChangeListener {
	public void fileChanged(String absolutePath);
}
