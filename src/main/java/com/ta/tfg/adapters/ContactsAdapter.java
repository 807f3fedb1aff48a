/*
 * Binds a list of PartnrReqModle rows (held as IModel) to recycled row views showing friend name,
 * level, points, a remotely loaded profile image and a block/unblock icon picked from each row's
 * block status. Tapping the icon, when the network is up and the status is "1", builds an Intent
 * for RestService that carries the logged-in user ID and the friend's ID, starts it, marks the row
 * "3" and redraws the list. mList is the caller's own list, not a copy, and every element must be
 * a PartnrReqModle or getView's cast fails.
 */
package com.ta.tfg.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.tfg.R;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.PartnrReqModle;
import com.ta.tfg.restapi.RestService;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class ContactsAdapter extends BaseAdapter implements View.OnClickListener {

    ArrayList<IModel> mList;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private int whiteColor,greyColor;
    private String mUserID;
    /**
     * Colors and the user ID are resolved once here rather than per row, so a user ID saved after
     * construction is not seen by this adapter.
     */
    public ContactsAdapter(Context context, ArrayList<IModel> contactList) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = contactList;
        this.context=context;
        imageLoader=Utility.getImageLoader(context);
        whiteColor=context.getResources().getColor(R.color.white);
        greyColor=context.getResources().getColor(R.color.color_fafafa);
        mUserID=Utility.getSharedPrefStringData(context, Constants.USER_ID);

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {

        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi=convertView;
        // Throws ClassCastException if the element at this position is not a PartnrReqModle.
        PartnrReqModle dataBean=(PartnrReqModle)mList.get(position);

        final ViewHolder holder;
        // Inflates and looks up child views only when no recycled view is supplied; otherwise the
        // lookups are reused from the holder stored in the view's tag.
        if(convertView==null) {
            vi  =  inflater.inflate(R.layout.wrkout_partner_req_row, null);

            holder=new ViewHolder();
            holder.mLnrLytBG= (LinearLayout) vi.findViewById(R.id.workout_partner_req_row_main_lnrLyt);
            holder.mTxtVwProfileName= (TextView)vi.findViewById(R.id.workout_partner_req_row_profile_name_txtVw);
            holder.mTxtVwLevel= (TextView)vi.findViewById(R.id.workout_partner_req_row_level_txtvw);
            holder.mTxtVwPoints= (TextView)vi.findViewById(R.id.workout_partner_req_row_points_txtVw);

            holder.mTxtVwLevelLbl= (TextView)vi.findViewById(R.id.workout_partner_req_row_points_lbl_txtVw);
            holder.mTxtVwPointsLbl= (TextView)vi.findViewById(R.id.workout_partner_req_row_level_lbl_txtvw);

            holder.mImgVwProfileImg= (ImageView)vi.findViewById(R.id.workout_partner_req_row_profile_imgVw);
            holder.mImgVwProfileHolder=(ImageView) vi.findViewById(R.id.workout_partner_req_row_profile_plceholder_imgVw);
            holder.mImgVwAddFrndReq= (ImageView)vi.findViewById(R.id.workout_partner_req_row_reject_suggestion_imgVw);

            FontUtils.setFontRegular(context,holder.mTxtVwProfileName,holder.mTxtVwLevel,holder.mTxtVwPoints);
            FontUtils.setFontLight(context, holder.mTxtVwLevelLbl, holder.mTxtVwPointsLbl);

            vi.setTag(holder);
        }
        else
            holder=(ViewHolder) vi.getTag();

        // Even positions (0, 2, …) are white and odd ones grey, with a matching placeholder; both
        // branches must set them because a recycled row keeps its previous color.
        if(position%2==0){
            holder.mLnrLytBG.setBackgroundColor(whiteColor);
            holder.mImgVwProfileHolder.setImageResource(R.drawable.profileimage_placeholder);
        }else{
            holder.mLnrLytBG.setBackgroundColor(greyColor);
            holder.mImgVwProfileHolder.setImageResource(R.drawable.profileimage_placeholder_grey);
        }
   /*
    IF blockStatus = 1 show block icon
    IF blockStatus = 2 show unblock icon
    else show block icon

     */
        if(dataBean.getBlockStatus().equalsIgnoreCase("1")){
            holder.mImgVwAddFrndReq.setImageResource(R.drawable.icon_block_workout);

        }else if(dataBean.getBlockStatus().equalsIgnoreCase("2")){
            holder.mImgVwAddFrndReq.setImageResource(R.drawable.icon_unblock_workout);
        }else{
            holder.mImgVwAddFrndReq.setImageResource(R.drawable.icon_block_workout);
        }


        holder.mTxtVwProfileName.setText(dataBean.getFriendName());
        holder.mTxtVwLevel.setText(dataBean.getLevel());
        holder.mTxtVwPoints.setText(dataBean.getPoints());
        imageLoader.displayImage(dataBean.getUSerImage(), holder.mImgVwProfileImg, Utility.getSimpleDisplayOption(), null);
        // The row position rides in the icon's tag so the shared listener knows which item was
        // tapped, e.g. tapping the third row gives tag 2.
        holder.mImgVwAddFrndReq.setTag(position);
        holder.mImgVwAddFrndReq.setOnClickListener(this);

        return vi;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.workout_partner_req_row_reject_suggestion_imgVw:

                if (Utility.isNetworkAvailable(context)) {
                    // The tag holds a boxed Integer set in getView, unboxed here.
                    int tag = (int) v.getTag();
                    // Only status "1" sends a request; any other status just redraws the list.
                    if (((PartnrReqModle) mList.get(tag)).getBlockStatus().equalsIgnoreCase("1")) {
                        JSONArray array = new JSONArray();
                        array.put(((PartnrReqModle) mList.get(tag)).getFriendID());
                        context.startService(likeIntent(array, "ft-accept-reject-live-challenge"));
                        ((PartnrReqModle) mList.get(tag)).setBlockStatus("3");

                    }
                    // After a status becomes "3", getView falls to its else branch and shows the
                    // block icon again.
                    notifyDataSetChanged();
                } else{
                    Utility.showNetworkNotAvailToast(context);
                }
                break;
        }
    }

    /**
     * In onClick the array holds a single friend ID; the endpoint name and the parameter map
     * travel as the "url" and "data" extras.
     */
    public Intent likeIntent(JSONArray emailarray, String url) {
        Intent intent = new Intent(context, RestService.class);
        intent.putExtra("url", url);
        intent.putExtra("data", getMyFeedParams(emailarray));
        Log.e("email id to be sent", emailarray.toString());

        return intent;
    }

    /**
     * Builds the request body from the user ID cached in the constructor and the IDs in the array.
     */
    private HashMap<String, Object> getMyFeedParams(JSONArray emailarray) {
        HashMap<String, Object> myFeedParam = new HashMap<>();
        myFeedParam.put("LoginUserID", mUserID);
        // A JSONArray can't be written into the Intent, so the friend IDs travel as a list.
        ArrayList<Object> emails = new ArrayList<>();
        // opt(i) copies each element in order, so a one-element array gives a one-element list.
        for (int i = 0; i < emailarray.length(); i++)
            emails.add(emailarray.opt(i));
        myFeedParam.put("Emails", emails);
        return myFeedParam;
    }
    /**
     * Caches a row's child views so getView avoids repeated findViewById calls on recycled rows.
     */
    private class ViewHolder{
        LinearLayout mLnrLytBG;
        TextView mTxtVwProfileName,mTxtVwLevel,mTxtVwPoints,mTxtVwLevelLbl,mTxtVwPointsLbl;
        ImageView mImgVwProfileImg,mImgVwProfileHolder,mImgVwAddFrndReq;
    }
}
