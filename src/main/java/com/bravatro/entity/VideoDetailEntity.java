package com.bravatro.entity;

/**
 * 视频详情: 视频地址和文章地址
 */
public class VideoDetailEntity {
	private String videoUrl;
	private String artUrl;

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getArtUrl() {
		return artUrl;
	}

	public void setArtUrl(String artUrl) {
		this.artUrl = artUrl;
	}
}
