/*
 * Pairs a DataClaimEntitiy with the position, type, timeline id and local id used when deleting
 * it. position and DynType start at -1, and the two ids start at 0.
 */
package com.elneria.model.dynamic;

public class DeleteClaimEntity {
	private DataClaimEntitiy claimEntitiy;
	private int position = -1;
	private int DynType = -1;
	private long timLine_id;
	private int local_id;
	
	
	
	public DataClaimEntitiy getClaimEntitiy() {
		return claimEntitiy;
	}
	public void setClaimEntitiy(DataClaimEntitiy claimEntitiy) {
		this.claimEntitiy = claimEntitiy;
	}
	public long getTimLine_id() {
		return timLine_id;
	}
	public void setTimLine_id(long timLine_id) {
		this.timLine_id = timLine_id;
	}
	public int getLocal_id() {
		return local_id;
	}
	public void setLocal_id(int local_id) {
		this.local_id = local_id;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getDynType() {
		return DynType;
	}
	public void setDynType(int dynType) {
		DynType = dynType;
	}
	
}
