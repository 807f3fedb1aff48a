package com.ta.tfg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;

import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.*;
import com.ta.tfg.modle.*;
import com.ta.tfg.parsers.*;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.restapi.RestService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class Cls2ScratchTest extends AppTestBase {

	static class Caller implements IAsyncCaller {
		IModel one; ArrayList<IModel> list; boolean done;
		public void onComplete(IModel m, String s, boolean b) { one = m; done = true; }
		public void onComplete(ArrayList<IModel> l, String s, boolean b) { list = l; done = true; }
	}

	@Test
	public void all() throws Exception {
		final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		File img = new File(a.getCacheDir(), "pic.png");
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(img));
		JSONObject j = new JSONObject();
		j.put("username", "cls2user"); j.put("email", "cls2@example.com"); j.put("password", "secret1");
		j.put("registration_type", "email"); j.put("gender", "M"); j.put("device_type", "android"); j.put("device_token", "");
		j.put("facebookId", ""); j.put("language", "en");
		HashMap<String, File> files = new HashMap<>(); files.put("image", img);
		final Caller c = new Caller();
		new ServerIntractorAsync(a, "wait", true, APIUtils.getBaseURL("ft-user-register"), j, files,
				APIUtils.REQUEST_TYPE.MULTIPART_POST, c, new LoginSignUpParser()).execute();
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog);
		assertTrue(((CustomProgressDialog) ShadowDialog.getLatestDialog()).isVisible());
		waitUntil(() -> c.done);
		assertFalse(((CustomProgressDialog) ShadowDialog.getLatestDialog()).isVisible());
		System.out.println("REGISTER " + c.one.getClass() + " " + (c.one instanceof com.ta.tfg.modle.Error ? ((com.ta.tfg.modle.Error) c.one).getError() : ((LoginSignupInfo) c.one).getUserID() + " " + ((LoginSignupInfo) c.one).getUserImage()));
		assertTrue(c.one instanceof LoginSignupInfo);

		final Caller c2 = new Caller();
		new ServerIntractorAsync(a, "", false, "http://127.0.0.1:1/x", null, APIUtils.REQUEST_TYPE.POST, c2, new MessageParser()).execute();
		waitUntil(() -> c2.done);
		assertEquals("Server not reachable", ((com.ta.tfg.modle.Error) c2.one).getError());
		final Caller c3 = new Caller();
		new ServerIntractorAsync(a, "", false, "http://127.0.0.1:1/x", null, APIUtils.REQUEST_TYPE.POST, c3, new PartnerRequestParser()).execute();
		waitUntil(() -> c3.done);
		assertTrue(c3.list.get(0) instanceof com.ta.tfg.modle.Error);
		final Caller c4 = new Caller();
		JSONObject n = new JSONObject(); n.put("userId", ((LoginSignupInfo) c.one).getUserID()); n.put("language", "en");
		new ServerIntractorAsync(a, "", true, APIUtils.getBaseURL("ft-get-notification"), n, APIUtils.REQUEST_TYPE.POST, c4, new NotificatonParser()).execute();
		waitUntil(() -> c4.done);
		System.out.println("NOTIF " + c4.list + " " + (c4.list.get(0) instanceof com.ta.tfg.modle.Error ? ((com.ta.tfg.modle.Error) c4.list.get(0)).getError() : ""));

		// parcel
		SearchFriendListBean b = new SearchFriendListBean(); b.setUserID("7"); b.setName("Ann"); b.setFreindSatus("2"); b.setPrfileThumbImage("t");
		ArrayList<SearchFriendListBean> l = new ArrayList<>(); l.add(b);
		Bundle bundle = new Bundle(); bundle.putSerializable("friendArrayList", l);
		Parcel p = Parcel.obtain(); bundle.writeToParcel(p, 0); p.setDataPosition(0);
		Bundle back = Bundle.CREATOR.createFromParcel(p); back.setClassLoader(SearchFriendListBean.class.getClassLoader());
		ArrayList<SearchFriendListBean> got = (ArrayList<SearchFriendListBean>) back.get("friendArrayList");
		assertEquals("Ann", got.get(0).getName()); assertEquals("2", got.get(0).getFreindSatus()); assertEquals("t", got.get(0).getPrfileThumbImage());

		// dialog
		final int[] ok = {0};
		IActionOKCancel li = new IActionOKCancel() {
			public void onActionOk(int r) { ok[0] = r; }
			public void onActionCancel(int r) { ok[0] = -r; }
			public void onActionNeutral(int r) {}
		};
		CustomDialog d = CustomDialog.getInstance(a, li, "msg", null, CustomDialog.DIALOG_TYPE.OK_CANCEL, -1, "Yes", "No", 42);
		d.setCancellable(false); d.show();
		AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
		ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(42, ok[0]);
		CustomDialog.getInstance(a, li, "m2", "T", CustomDialog.DIALOG_TYPE.OK_CANCEL, 7).show();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(-7, ok[0]);

		// rest service
		HashMap<String, Object> data = new HashMap<>(); data.put("post_id", "1"); data.put("language", "en"); data.put("userID", "1"); data.put("like", "like");
		Intent si = new Intent(a, RestService.class); si.putExtra("url", "ft-like-user-post"); si.putExtra("data", data);
		RestService rs = Robolectric.buildService(RestService.class, si).create().get();
		java.lang.reflect.Method m = RestService.class.getDeclaredMethod("onHandleIntent", Intent.class); m.setAccessible(true); m.invoke(rs, si);
	}
}
