package com.elneria.v2.domain;

/**
 * A friend invitation that the user received (table invitation_infos): who sent it, from which
 * list (tybe: 1 address book, 2 Weibo, 5 account, 6 recommended), its message, its time in
 * seconds and its state (send_status_code 0 new, 1 accepted).
 */
public class InvitationInfosEntity {
	private String user_id;
	private String remote_uid;
	private String accountId;
	private String name;
	private String receive_from_name;
	private String receive_from_head_url;
	private String receive_message;
	private int send_status_code;
	private long time;
	private long server_time;
	private int tybe;
	private String receive_from_sex;
	private int is_already_read;

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getRemote_uid() {
		return remote_uid;
	}

	public void setRemote_uid(String remote_uid) {
		this.remote_uid = remote_uid;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReceive_from_name() {
		return receive_from_name;
	}

	public void setReceive_from_name(String receive_from_name) {
		this.receive_from_name = receive_from_name;
	}

	public String getReceive_from_head_url() {
		return receive_from_head_url;
	}

	public void setReceive_from_head_url(String receive_from_head_url) {
		this.receive_from_head_url = receive_from_head_url;
	}

	public String getReceive_message() {
		return receive_message;
	}

	public void setReceive_message(String receive_message) {
		this.receive_message = receive_message;
	}

	public int getSend_status_code() {
		return send_status_code;
	}

	public void setSend_status_code(int send_status_code) {
		this.send_status_code = send_status_code;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setServer_time(long server_time) {
		this.server_time = server_time;
	}

	public int getTybe() {
		return tybe;
	}

	public void setTybe(int tybe) {
		this.tybe = tybe;
	}

	/** Whether the sender is a man (sex "1"). */
	public boolean getReceive_from_sex() {
		return "1".equals(receive_from_sex);
	}

	public void setReceive_from_sex(String receive_from_sex) {
		this.receive_from_sex = receive_from_sex;
	}

	public int getIs_read() {
		return is_already_read;
	}

	public void setIs_already_read(int is_already_read) {
		this.is_already_read = is_already_read;
	}
}
