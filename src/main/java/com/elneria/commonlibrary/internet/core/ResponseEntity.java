package com.elneria.commonlibrary.internet.core;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server's reply as the code reads it. A legacy reply is built from the whole JSON:
 * {"result":{"code","message","method"},"resp":{...}} (or "resp":[...] for a list); the code,
 * message and method are taken from the top level when there is no "result" object. The newer
 * shapes ({code, method, data} and {resultDTO:{code, method, resp}}) are copied in through the
 * setters by ElneriaCallBack and HttpCallable. A transport or parse error keeps its message.
 */
public class ResponseEntity {

    private String code;
    private String message = "";
    private String method = "";
    private JSONObject resp;
    private JSONArray resps;
    private JSONObject jsonObject;

    public ResponseEntity() {
    }

    public ResponseEntity(JSONObject json) {
        this.jsonObject = json;
        if (json == null) {
            return;
        }
        JSONObject result = json.optJSONObject("result");
        JSONObject head = result != null ? result : json;
        code = head.has("code") ? head.optString("code") : null;
        message = head.optString("message", json.optString("message"));
        method = head.optString("method", json.optString("method"));
        Object r = json.opt("resp");
        if (r instanceof JSONObject) {
            resp = (JSONObject) r;
        } else if (r instanceof JSONArray) {
            resps = (JSONArray) r;
        }
        if (json.opt("resps") instanceof JSONArray) {
            resps = json.optJSONArray("resps");
        }
    }

    public ResponseEntity(Exception e) {
        this.message = e == null ? "" : String.valueOf(e.getMessage());
    }

    public String getResultCode() {
        return code;
    }

    /** The code as a number; -1 when there is none or it is not a number. */
    public int getResultCodeInt() {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public JSONObject getResp() {
        return resp;
    }

    public JSONArray getResps() {
        return resps;
    }

    public void setResult(JSONObject result) {
        this.resp = result;
    }

    /** One value of resp, as the given type (numbers are converted); null when resp lacks it. */
    public <T> T getRespByName(String name, Class<T> type) {
        Object value = resp == null ? null : resp.opt(name);
        if (value instanceof Number && type == Integer.class) {
            value = ((Number) value).intValue();
        } else if (value instanceof Number && type == Long.class) {
            value = ((Number) value).longValue();
        } else if (value != null && type == String.class) {
            value = value.toString();
        }
        return type.isInstance(value) ? type.cast(value) : null;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    @Override
    public String toString() {
        return "code=" + code + " method=" + method + " message=" + message
                + " resp=" + (resps != null ? resps : resp);
    }
}
