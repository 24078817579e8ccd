package com.elneria.model;

/**
 * The running request of an outside app for weight data or authorisation, as its scheme launch
 * gave it (type "auth" or "weight"). instance is null when no such request runs.
 */
public class ThirdPartyModel {
	public static ThirdPartyModel instance;
	private String type;
	private String clientId;
	private String clientSecret;
	private String clientSchema;
	private String tId;
	private String accessToken;
	private String scope;
	private String clientName;
	private String clientIconUrl;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getClientSchema() {
		return clientSchema;
	}

	public void setClientSchema(String clientSchema) {
		this.clientSchema = clientSchema;
	}

	public String gettId() {
		return tId;
	}

	public void settId(String tId) {
		this.tId = tId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public void setClientIconUrl(String clientIconUrl) {
		this.clientIconUrl = clientIconUrl;
	}


	public static ThirdPartyModel getInstance() {
		if (instance == null) {
			instance = new ThirdPartyModel();
		}
		return instance;
	}
}
