package com.ta.tfg.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.parsers.Parser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends one request to the server off the UI thread and hands the parsed reply to the caller on
 * the UI thread, with an optional progress dialog meanwhile.
 * <ul>
 * <li>POST: the JSON body as is (Utility.httpPostRequestToServer).</li>
 * <li>MULTIPART_POST: multipart/form-data with a text part "data" holding the JSON text and one
 * file part per map entry, named by its key ("image", "video").</li>
 * </ul>
 * Parsers that build a list (their parse(String) answers) reach onComplete(ArrayList); the others
 * parse the reply as a JSONObject and reach onComplete(IModel). When the server cannot be reached
 * or its reply cannot be read, the caller gets a modle.Error, never null, in the same form.
 */
public class ServerIntractorAsync extends AsyncTask<Void, Void, Void>
{
	private static final String	TAG					= "ServerIntractorAsync";
	private static final String	SERVER_NOT_REACHABLE	= "Server not reachable";
	private static final String	INVALID_REPLY		= "Invalid reply from server";
	private static final String	CRLF				= "\r\n";
	private static final Charset	UTF8				= Charset.forName("UTF-8");
	private static final int	CONNECT_TIMEOUT_MS	= 30000;
	private static final int	READ_TIMEOUT_MS		= 60000;

	private Context					mContext;
	private String					mProgressMsg;
	private boolean					mShowProgress;
	private String					mUrl;
	private JSONObject				mParams;
	private HashMap<String, File>	mFiles;
	private APIUtils.REQUEST_TYPE	mRequestType;
	private IAsyncCaller			mCaller;
	private Parser<IModel>			mParser;
	private CustomProgressDialog	mProgressDialog;

	/** Result of doInBackground: a list, or a single model, or the reason for failing. */
	private ArrayList<IModel>		mModelList;
	private IModel					mModel;
	private String					mError;

	public ServerIntractorAsync(Context context, String progressMsg, boolean showProgress, String url,
			JSONObject params, APIUtils.REQUEST_TYPE requestType, IAsyncCaller caller, Parser<IModel> parser)
	{
		this(context, progressMsg, showProgress, url, params, null, requestType, caller, parser);
	}

	public ServerIntractorAsync(Context context, String progressMsg, boolean showProgress, String url,
			JSONObject params, HashMap<String, File> files, APIUtils.REQUEST_TYPE requestType, IAsyncCaller caller,
			Parser<IModel> parser)
	{
		mContext = context;
		mProgressMsg = progressMsg;
		mShowProgress = showProgress;
		mUrl = url;
		mParams = params;
		mFiles = files;
		mRequestType = requestType;
		mCaller = caller;
		mParser = parser;
	}

	@Override
	protected void onPreExecute()
	{
		if (mShowProgress)
		{
			mProgressDialog = new CustomProgressDialog(mContext, mProgressMsg);
		}
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		// A body the caller failed to build goes as an empty object.
		String json = mParams != null ? mParams.toString() : "{}";
		String response;
		if (mRequestType == APIUtils.REQUEST_TYPE.MULTIPART_POST)
		{
			response = multipartPost(json);
		}
		else
		{
			response = Utility.httpPostRequestToServer(mUrl, json);
		}
		if (response == null || response.length() == 0)
		{
			mError = SERVER_NOT_REACHABLE;
			return null;
		}
		try
		{
			mModelList = mParser.parse(response);
			if (mModelList == null)
			{
				mModel = mParser.parse(new JSONObject(response));
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, mUrl + " replied " + response, e);
		}
		if ((mModelList == null || mModelList.isEmpty()) && mModel == null)
		{
			mModelList = null;
			mError = INVALID_REPLY;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result)
	{
		dismissProgress();
		if (mError != null)
		{
			com.ta.tfg.modle.Error error = new com.ta.tfg.modle.Error();
			error.setError(mError);
			if (isListParser())
			{
				mModelList = new ArrayList<IModel>();
				mModelList.add(error);
			}
			else
			{
				mModel = error;
			}
		}
		if (mModelList != null)
		{
			mCaller.onComplete(mModelList, mUrl, !(mModelList.get(0) instanceof com.ta.tfg.modle.Error));
		}
		else
		{
			mCaller.onComplete(mModel, mUrl, !(mModel instanceof com.ta.tfg.modle.Error));
		}
	}

	@Override
	protected void onCancelled()
	{
		dismissProgress();
	}

	private void dismissProgress()
	{
		if (mProgressDialog != null)
		{
			mProgressDialog.dismissDialog();
		}
	}

	/**
	 * Whether the parser builds lists: only those answer parse(String), which a plain failure
	 * reply shows without any network call.
	 */
	private boolean isListParser()
	{
		try
		{
			return mParser.parse("{\"Success\":false,\"Message\":\"\"}") != null;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * Posts the JSON text as part "data" and every existing file of mFiles as a part named by its
	 * key, with the file's name and content type. Returns the reply text, or null when the
	 * server cannot be reached.
	 */
	private String multipartPost(String json)
	{
		String boundary = "----TFGFormBoundary" + System.currentTimeMillis();
		ArrayList<byte[]> partHeads = new ArrayList<byte[]>();
		ArrayList<File> partFiles = new ArrayList<File>();
		byte[] dataPart = ("--" + boundary + CRLF + "Content-Disposition: form-data; name=\"data\"" + CRLF
				+ "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF + json + CRLF).getBytes(UTF8);
		byte[] end = ("--" + boundary + "--" + CRLF).getBytes(UTF8);
		long length = dataPart.length + end.length;
		if (mFiles != null)
		{
			for (Map.Entry<String, File> entry : mFiles.entrySet())
			{
				File file = entry.getValue();
				if (file == null || !file.isFile())
				{
					Log.w(TAG, "no file for part " + entry.getKey() + ": " + file);
					continue;
				}
				String type = URLConnection.guessContentTypeFromName(file.getName());
				byte[] head = ("--" + boundary + CRLF + "Content-Disposition: form-data; name=\"" + entry.getKey()
						+ "\"; filename=\"" + file.getName().replace("\"", "%22") + "\"" + CRLF + "Content-Type: "
						+ (type != null ? type : "application/octet-stream") + CRLF + CRLF).getBytes(UTF8);
				partHeads.add(head);
				partFiles.add(file);
				length += head.length + file.length() + CRLF.length();
			}
		}
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(mUrl).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			connection.setFixedLengthStreamingMode(length);
			OutputStream out = connection.getOutputStream();
			out.write(dataPart);
			for (int i = 0; i < partHeads.size(); i++)
			{
				out.write(partHeads.get(i));
				InputStream in = new FileInputStream(partFiles.get(i));
				try
				{
					Utility.copyStream(in, out);
				}
				finally
				{
					in.close();
				}
				out.write(CRLF.getBytes(UTF8));
			}
			out.write(end);
			out.close();
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream()
					: connection.getErrorStream();
			if (in == null)
			{
				return null;
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			Utility.copyStream(in, reply);
			in.close();
			return reply.toString("UTF-8");
		}
		catch (IOException e)
		{
			Log.e(TAG, "multipart POST to " + mUrl + " failed", e);
			return null;
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}
}
