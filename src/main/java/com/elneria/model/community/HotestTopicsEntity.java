package com.elneria.model.community;

import java.util.List;

/**
 * The latest and hottest topics offered when posting (parsed by fastjson).
 */
public class HotestTopicsEntity {
	private List<RespBean> resp;

	public List<RespBean> getResp() {
		return resp;
	}

	public void setResp(List<RespBean> resp) {
		this.resp = resp;
	}

	public static class RespBean {
		private String title;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
