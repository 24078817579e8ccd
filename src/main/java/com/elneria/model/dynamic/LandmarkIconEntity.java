/*
 * Plain holder pairing a local id and a landmark icon string with a role id, all public fields.
 */
package com.elneria.model.dynamic;

public class LandmarkIconEntity {
	public LandmarkIconEntity(long localId, String landmarkIcon, long role_id) {
		super();
		this.localId = localId;
		this.landmarkIcon = landmarkIcon;
		
		this.role_id = role_id;
	}
	public long localId;
	public String landmarkIcon;
	public long role_id;
}
