package com.elneria.model.community;

/**
 * The expert that replaces a followed card of the feed (follow/getRecommendExpertList).
 */
public class ExpertEntity {
	private AffectionFollowExpertEntity.ExpertCardBean expert;

	public AffectionFollowExpertEntity.ExpertCardBean getExpert() {
		return expert;
	}

	public void setExpert(AffectionFollowExpertEntity.ExpertCardBean expert) {
		this.expert = expert;
	}
}
