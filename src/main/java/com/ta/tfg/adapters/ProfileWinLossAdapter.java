/*
 * Fills a list with one row per ProfileWinLoss entry, showing an icon picked by the entry's ID
 * ("1" to "4") and its win and loss counts, each after a localized label. getView inflates a row
 * only when no recycled row is passed, keeps the row's child views in a holder stored as the row's
 * tag, and rebinds background, icon and texts on every call. update swaps in a new backing list
 * and calls notifyDataSetChanged so the list asks getCount and getView again.
 */
package com.ta.tfg.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.modle.ProfileWinLoss;

import java.util.ArrayList;
import java.util.List;

public class ProfileWinLossAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes to it show after the
     * next notifyDataSetChanged.
     */
    private List<ProfileWinLoss> mList;
    LayoutInflater mInflater;
    private Activity act;

    /**
     * Inside this adapter the name ViewHolder means this nested class, not the package-level class
     * of the same name.
     */
    private static class ViewHolder {
        TextView mTxtVwWinChlngs, mTxtVwLossChlngs;
        ImageView mImgVwChallangeImg;
        LinearLayout mLnrLytBG;
    }

    public ProfileWinLossAdapter(Activity context, ArrayList<ProfileWinLoss> getList) {
        mList = getList;
        act = context;
        // The inflater is looked up once here and reused for every row.
        mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow list order and change when update swaps the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View vi = v;
        ViewHolder holder;
        ProfileWinLoss answer = mList.get(position);

        // Inflation and view lookups happen only for a new row; a recycled row already carries its
        // holder in its tag.
        if (vi == null) {
            // With no parent passed, the layout parameters of the row's root are not resolved
            // against the list.
            vi = mInflater.inflate(R.layout.profile_win_loss_row, null, false);
            holder = new ViewHolder();
            holder.mTxtVwWinChlngs = (TextView) vi.findViewById(R.id.profile_win_loss_row_win_txtVw);
            holder.mTxtVwLossChlngs = (TextView) vi.findViewById(R.id.profile_win_loss_row_loss_txtVw);
            holder.mImgVwChallangeImg = (ImageView) vi.findViewById(R.id.profile_win_loss_row_imgVw);
            holder.mLnrLytBG = (LinearLayout) vi.findViewById(R.id.profile_win_loss_row_lnrLyt);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        // Even positions get the white drawable and odd ones the grey, e.g. 0 white, 1 grey, 2
        // white; it is set on every bind because a recycled row may carry the other one.
        if (position % 2 == 0) {
            holder.mLnrLytBG.setBackgroundResource(R.drawable.white_row_profile);
        } else {
            holder.mLnrLytBG.setBackgroundResource(R.drawable.grey_row_profile);
        }
        // The ID is matched case-insensitively against "1" to "4"; for any other ID nothing below
        // runs, so a recycled row keeps its previous icon and texts.
        if (answer.getID().equalsIgnoreCase("1")) {
            holder.mImgVwChallangeImg.setImageResource(R.drawable.dumble_icon_profile);
            // Each text is the label, a space, then the count, e.g. the win label followed by "
            // 5".
            holder.mTxtVwWinChlngs.setText(act.getString(R.string.challange_win_lbl) + " " + answer.getGameWinCount());
            holder.mTxtVwLossChlngs.setText(act.getString(R.string.challange_loss_lbl) + " " + answer.getGameLossCount());
        } else if (answer.getID().equalsIgnoreCase("2")) {
            holder.mImgVwChallangeImg.setImageResource(R.drawable.cycling_icon_profile);
            holder.mTxtVwWinChlngs.setText(act.getString(R.string.challange_win_lbl) + " " + answer.getGameWinCount());
            holder.mTxtVwLossChlngs.setText(act.getString(R.string.challange_loss_lbl) + " " + answer.getGameLossCount());
        } else if (answer.getID().equalsIgnoreCase("3")) {
            holder.mImgVwChallangeImg.setImageResource(R.drawable.weighlift_icon_profile);
            holder.mTxtVwWinChlngs.setText(act.getString(R.string.challange_win_lbl) + " " + answer.getGameWinCount());
            holder.mTxtVwLossChlngs.setText(act.getString(R.string.challange_loss_lbl) + " " + answer.getGameLossCount());
        } else if (answer.getID().equalsIgnoreCase("4")) {
            holder.mImgVwChallangeImg.setImageResource(R.drawable.dumbels_set_icon);
            holder.mTxtVwWinChlngs.setText(act.getString(R.string.challange_win_lbl) + " " + answer.getGameWinCount());
            holder.mTxtVwLossChlngs.setText(act.getString(R.string.challange_loss_lbl) + " " + answer.getGameLossCount());
        }
        return vi;
    }

    /**
     * Replaces the reference and notifies so the list redraws from the new data.
     */
    public void update(List<ProfileWinLoss> mLst) {

        this.mList = mLst;
        notifyDataSetChanged();
    }
}
