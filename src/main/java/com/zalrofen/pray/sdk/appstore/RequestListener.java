package com.zalrofen.pray.sdk.appstore;

import com.lidroid.xutils.exception.HttpException;

/**
 * Subclasses must implement onSuccess and onFailure. onStart and onLoading do nothing by default,
 * so override them only when needed.
 */
public abstract class RequestListener<T> {

	/**
	 * 开始请求
	 */
	public void onStart() {	};

	/**
	 * 请求成功
	 */
	public abstract void onSuccess(T data);

	/**
	 * 请求失败
	 */
	public abstract void onFailure(HttpException e, String msg);
	
	/**
	 * 进度回调
	 * 
	 * @param total 数据总长度
	 * @param current 当前长度
	 * @param isUploading 是否上传 
	 */
	public void onLoading(long total, long current, boolean isUploading) { }
}
