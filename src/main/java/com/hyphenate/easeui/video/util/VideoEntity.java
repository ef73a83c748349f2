/*
 * Holds one video's id, file path, size, title and duration as public fields.
 */
package com.hyphenate.easeui.video.util;

public class VideoEntity {

	public int ID;
	public String filePath;
	public int size;
	public String title;
	public int duration;
}
