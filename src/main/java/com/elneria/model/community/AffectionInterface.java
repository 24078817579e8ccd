/*
 * Abstract callbacks for list loading. First-page and next-page results arrive through separate
 * success and failure methods.
 */
package com.elneria.model.community;

/**
 * 描述:请求回接口
 */
public abstract class AffectionInterface {
    public abstract void success(AffectionGetDataEntity dataEntity );
    public abstract void failed(String message);
    public abstract void nextPageSucess(AffectionGetDataEntity dataEntity);
    public abstract void nextPagefailed(String message);

}
