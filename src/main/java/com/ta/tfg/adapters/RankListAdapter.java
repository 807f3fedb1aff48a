/*
 * Fills a ranking list with RanklistBean entries, one row each: name, rank, points, a win-point
 * label with its count, and a thumbnail loaded asynchronously by the shared image loader. Rows are
 * inflated once, keep their child views in a holder stored as the row's tag, and alternate two
 * backgrounds by position. Tapping a thumbnail reads the row position back from the image's tag
 * and opens ProfileActivity with that entry's friend id as the "userID" extra.
 */
package com.ta.tfg.adapters;

import android.app.Activity;
import android.content.Intent;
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
import com.ta.tfg.modle.RanklistBean;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

public class RankListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Activity mContext;
    /**
     * The caller's list, read directly by getCount and getView with no copy.
     */
    ArrayList<RanklistBean> ArrayList;
	private ImageLoader imageLoader;

	private class ViewHolder {
		TextView mTxtVwProfileName, mTxtVwLevel, mTxtVwPoints;
		TextView mTxtVwLevelLbl, mTxtVwPointsLbl;
		ImageView mImgVwProfileImg;
		LinearLayout mLnrLytBG;
		TextView mWinPointsTextView;
	}

	public RankListAdapter(Activity context, ArrayList<RanklistBean> arrayList) {
		inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
		this.ArrayList = arrayList;
		// One loader is fetched from Utility here and reused for every row.
		this.imageLoader = Utility.getImageLoader(mContext);
	}

	@Override
	public int getCount() {
		return ArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		ViewHolder holder;

		// View lookups and font setup happen only on a fresh inflation; a recycled row reuses the
		// holder in its tag and keeps its fonts.
		if (v == null) {
			v = inflater.inflate(R.layout.rank_list, null);

			holder = new ViewHolder();
			holder.mLnrLytBG = (LinearLayout) v
					.findViewById(R.id.workout_partner_req_row_main_lnrLyt);
			holder.mTxtVwProfileName = (TextView) v
					.findViewById(R.id.rank_user_name_txtvw);
			holder.mTxtVwLevel = (TextView) v.findViewById(R.id.rank_num_txtvw);
			holder.mTxtVwPoints = (TextView) v
					.findViewById(R.id.rank_points_txtvw);

			holder.mImgVwProfileImg = (ImageView) v
					.findViewById(R.id.profile_img_imgVW);
			holder.mWinPointsTextView = (TextView) v
					.findViewById(R.id.win_point_txtvw);
			FontUtils.setFontRegular(mContext, holder.mTxtVwProfileName,
					holder.mTxtVwLevel, holder.mTxtVwPoints,holder.mWinPointsTextView);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// Even positions use row_one and odd ones row_two; set on every bind since recycled rows
		// may hold the other.
		if (position % 2 == 0) {
			holder.mLnrLytBG.setBackgroundResource(R.drawable.row_one);
		} else {
			holder.mLnrLytBG.setBackgroundResource(R.drawable.row_two);
		}

		holder.mTxtVwProfileName.setText(this.ArrayList.get(position).getFriendName());
		holder.mTxtVwLevel.setText(this.ArrayList.get(position).getRank());
		holder.mTxtVwPoints.setText(this.ArrayList.get(position).getPoints());
		holder.mWinPointsTextView.setText(mContext.getResources().getString(
				R.string.lbl_win_point)
				+ " "
				+ this.ArrayList.get(position).getWinNum());

		// The thumbnail loads in the background into the image view, with simple display options
		// and no listener.
		imageLoader.displayImage(this.ArrayList.get(position).getImageThumbURl(),
				holder.mImgVwProfileImg, Utility.getSimpleDisplayOption(), null);
		// The position is rewritten on every bind, so a recycled image view resolves to the row it
		// now shows when clicked.
		holder.mImgVwProfileImg.setTag(position);
		holder.mImgVwProfileImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception while building or starting the intent, an index out of range
				// included, is caught and shown as a short toast.
				try {
					Intent intent = new Intent(mContext, ProfileActivity.class);
					intent.putExtra("userID", ArrayList.get(
							(Integer) v.getTag()).getFriendId());
					mContext.startActivity(intent);
				} catch (Exception e) {
					Toast.makeText(mContext, "Error connecting",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		return v;
	}
}
