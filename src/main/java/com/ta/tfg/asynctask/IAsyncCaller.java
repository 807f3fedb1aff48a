/*
 * Callback contract for asynchronous calls, reporting one model or a list, the method name and
 * success.
 */
package com.ta.tfg.asynctask;

import com.ta.tfg.modle.IModel;

import java.util.ArrayList;

public interface IAsyncCaller
{
	static final int		STATE_OK	= 1;
	static final int		STATE_ERROR	= 0;

	void onComplete(IModel jsonObject, String method, boolean isSuccess);

	void onComplete(ArrayList<IModel> output, String method, boolean isSuccess);
}
