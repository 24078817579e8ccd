/*
 * Holds a role's sport settings: two state values, goal and advised step counts, the times each of
 * these last changed, and a local time. All access is through plain getters and setters, with no
 * validation and no link between fields. Unlike the other domain classes it does not implement
 * Serializable.
 */
package com.elneria.v2.domain;

import com.elneria.commonlibrary.util.DateUtils;

public class RoleSportInfosEntity {
	private int id;
	private long role_id;
	private int state1;
	private int state2;
	private int goal_step;
	private int advise_step;
	/**
	 * The three change times are stored independently, so setting goal_step or advise_step does
	 * not touch its change time.
	 */
	private long state_change_time;
	private long goal_step_change_time;
	private long advise_step_change_time;
	private long local_time;
	
	
	public long getLocal_time() {
		return local_time;
	}
	public void setLocal_time(long local_time) {
		this.local_time = local_time;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public long getRoleId() {
		return role_id;
	}
	public void setRoleId(long role_id) {
		this.role_id = role_id;
	}
	public int getState1() {
		return state1;
	}
	public void setState1(int state1) {
		this.state1 = state1;
	}
	public int getState2() {
		return state2;
	}
	public void setState2(int state2) {
		this.state2 = state2;
	}
	public int getGoalStep() {
		return goal_step;
	}
	public void setGoalStep(int goal_step) {
		this.goal_step = goal_step;
	}
	public int getAdviseStep() {
		return advise_step;
	}
	public void setAdviseStep(int advise_step) {
		this.advise_step = advise_step;
	}
	public long getStateChangeTime() {
		return state_change_time;
	}
	public void setStateChangeTime(long state_change_time) {
		this.state_change_time = state_change_time;
	}
	public long getGoalStepChangeTime() {
		return goal_step_change_time;
	}
	public void setGoalStepChangeTime(long goal_step_change_time) {
		this.goal_step_change_time = goal_step_change_time;
	}
	public long getAdviseStepChangeTime() {
		return advise_step_change_time;
	}
	public void setAdviseStepChangeTime(long advise_step_change_time) {
		this.advise_step_change_time = advise_step_change_time;
	}

	@Override
	public String toString() {
		// local_time goes through DateUtils.changeTimeStampToFormatTime with "yyyy-MM-dd", so only
		// its date part is shown, while the change times print as raw longs; state1 and state2 are
		// left out.
		return "RoleSportInfosEntity [id=" + id + ", role_id=" + role_id + ", goal_step=" + goal_step + ", advise_step=" + advise_step + ", state_change_time=" + state_change_time + ", goal_step_change_time=" + goal_step_change_time + ", advise_step_change_time=" + advise_step_change_time + ", local_time=" + DateUtils.changeTimeStampToFormatTime(local_time, "yyyy-MM-dd") + "]";
	}

	
}
