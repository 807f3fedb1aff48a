/*
 * Shows notification rows with alternating background colours, a profile picture and a message
 * whose first word is a link. Both the link and the picture open ProfileActivity for the
 * notification's creator, found through the row position. update swaps in a new list and redraws
 * the rows.
 */
package com.ta.tfg.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.tfg.R;
import com.ta.tfg.main.ProfileActivity;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.Notification;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends BaseAdapter implements View.OnClickListener
{

	LayoutInflater mInflater;

	private List<IModel> mList;

	private Activity act;
	private int greyColor;
	private int whiteColor;
	private ImageLoader imageLoader;
	/**
	 * custom adapter for setting the notification data
	 * 
	 * @param act
	 * @param mList
	 */
	public NotificationAdapter(Activity act, ArrayList<IModel> mList)
	{

		this.mList = mList;

		this.act = act;

		mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Both background colours are read once here, and getView picks one by row position.
		whiteColor = act.getResources().getColor(R.color.white);
		
		imageLoader = Utility.getImageLoader(act);
		
		greyColor = act.getResources().getColor(R.color.color_fafafa);

	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The item id is simply the row position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View mView = convertView;

		ViewHolder viewHolder;

		// Items are cast to Notification, so any other IModel in the list makes getView throw
		// ClassCastException.
		Notification answer = (Notification) mList.get(position);

		if (convertView == null)
		{
			// A new row is inflated, its views are found and its font is set only once; the holder
			// stored as the tag is reused when the row is recycled.
			mView = mInflater.inflate(R.layout.notification_row, null, false);

			viewHolder = new ViewHolder();

			viewHolder.mTxtVwNotifName = (TextView) mView.findViewById(R.id.notification_row_notif_txtVw);
			viewHolder.mLnrLytBG = (LinearLayout) mView.findViewById(R.id.notification_row_main_lnrLyt);
			viewHolder.mImgVwProfileImg = (ImageView) mView.findViewById(R.id.notification_row_profile_imgVw);
			
			FontUtils.setFontLight(act,viewHolder.mTxtVwNotifName);

			mView.setTag(viewHolder);

		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Even positions get white and odd ones color_fafafa, so rows 0 and 2 are white and row 1
		// is grey. The colour is set on every bind because a recycled row keeps its old
		// background.
		if (position % 2 == 0)
		{
			viewHolder.mLnrLytBG.setBackgroundColor(whiteColor);
		}
		else
		{
			viewHolder.mLnrLytBG.setBackgroundColor(greyColor);
		}


			// A new Spannable is built on every bind so the link span carries this row's position.
			// LinkMovementMethod is what lets the ClickableSpan receive taps.
			Spannable spanTxt = new SpannableString(answer.getMessage());
			ClickSpanTxt(spanTxt,position);
			viewHolder.mTxtVwNotifName.setText(spanTxt,TextView.BufferType.SPANNABLE);
			viewHolder.mTxtVwNotifName.setMovementMethod(LinkMovementMethod.getInstance());
			viewHolder.mTxtVwNotifName.dispatchWindowFocusChanged(true);
		

		imageLoader.displayImage(answer.getUserImg(), viewHolder.mImgVwProfileImg, Utility.getSimpleDisplayOption(), null);
		viewHolder.mImgVwProfileImg.setTag(position);
		viewHolder.mImgVwProfileImg.setOnClickListener(this);

		return mView;

	}

	/**
	 * 
	 * Click span text for username click
	 * 
	 * @param mSpannable
	 * @param position
	 */
	private void ClickSpanTxt(Spannable mSpannable, final int position)
	{
		
		// The span keeps the bind-time position and reads mList only when tapped, so it uses
		// whatever list update last installed.
		ClickableSpan cs = new ClickableSpan()
		{
			@Override
			public void onClick(View mView)
			{

				try
				{

					Intent intent = new Intent(act, ProfileActivity.class);
					intent.putExtra("userID", ((Notification) mList.get(position)).getUserIDCreatedBy());
					act.startActivity(intent);

				}
				catch (Exception e)
				{

					Toast.makeText(act, "Error connecting", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void updateDrawState(TextPaint ds)
			{
				// The link is drawn in light_blue_color with no underline.
				ds.setColor(act.getResources().getColor(R.color.light_blue_color));
				ds.setUnderlineText(false);
			}

		};

		// Only the text before the first space becomes a link. For "abc liked your post",
		// characters 0 to 3 link to the creator's profile.
		int lastIndex = mSpannable.toString().indexOf(" ",0);

		// a message without a space has no user name part to link
		if (lastIndex >= 0)	
			mSpannable.setSpan(cs, 0,lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

	}

	private static class ViewHolder
	{
		private TextView mTxtVwNotifName;
		private LinearLayout mLnrLytBG;
		private ImageView mImgVwProfileImg;
	}

	public void update(List<IModel> list)
	{
		// The given list reference is kept as is, and notifyDataSetChanged makes the list view
		// rebind its rows.
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * on click handler
	 */
	@Override
	public void onClick(View v)
	{
		// The tag cast sits outside the try, so only a failed lookup or activity start leads to
		// the toast.
		int position = (Integer) v.getTag();
		try
		{

			Intent intent = new Intent(act, ProfileActivity.class);
			intent.putExtra("userID", ((Notification) mList.get(position)).getUserIDCreatedBy());
			act.startActivity(intent);

		}
		catch (Exception e)
		{

			Toast.makeText(act, "Error connecting", Toast.LENGTH_SHORT).show();
		}


	}

}
