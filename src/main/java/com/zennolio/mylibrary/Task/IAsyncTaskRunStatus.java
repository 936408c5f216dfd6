package com.zennolio.mylibrary.Task;

/**
 * Result callbacks a task calls on success, failure or empty data.
 */
public interface IAsyncTaskRunStatus<Success> {
	
	/**
	 * 当取值成功，通过重写次方法，返回处理结果，例如给UI控件设值
	 * 
	 * @param o
	 */
	void Success(Success o);

	/**
	 * 当取值异常的时候，执行此方法
	 */
	void Failure();

	/**
	 * 当取值为空时，将执行此方法。
	 */
	void EmptyData();

}
