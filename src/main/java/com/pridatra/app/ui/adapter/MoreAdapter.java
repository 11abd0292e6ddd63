/*
 * Binds live-room cards with a cover, game name, heat number, avatar, title line and an optional
 * type badge chosen by the room's live type. When a Fragment is given, the cover loads from the
 * room picture URL bound to that fragment. Without one, a guide resource is used instead, and a
 * guide avatar can replace the normal avatar. The bet icon follows the predict-room flag.
 */
package com.pridatra.app.ui.adapter;


import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.load.DecodeFormat;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.LiveRoom;
import com.pridatra.app.entity.SeriesData;
import com.pridatra.app.tools.AppManager;
import com.pridatra.app.tools.Constant;
import com.pridatra.app.tools.glide.GlideImgManager;

import java.util.List;

public class MoreAdapter extends BaseQuickEmptyViewAdapter<LiveRoom, BaseViewHolder> {
    private  int width = 0;
    private int height =0;
    /**
     * May be null; it decides both the cover source and whether the guide avatar override below
     * applies.
     */
    Fragment fragment ;

    public MoreAdapter(@Nullable List<LiveRoom> data,Fragment fragment) {
        super(R.layout.item_more,data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder holder, LiveRoom item) {
        if(item==null){
            return;
        }
        String picUrl = item.getRoomPic();
        if(fragment!=null) {
            // Passing the fragment ties the Glide request to its lifecycle, and RGB_565 decoding
            // uses less memory per cover than ARGB_8888.
            GlideImgManager.loadImage(fragment, picUrl, holder.getView(R.id.iv_cover), Constant.getDefault_cover(), DecodeFormat.PREFER_RGB_565);
        }else{
            GlideImgManager.loadImage(AppManager.getsApplication(), item.getGuidRes(), holder.getView(R.id.iv_cover), Constant.getDefault_cover(), DecodeFormat.PREFER_RGB_565);
        }
        holder.setText(R.id.tv_game_name,item.getGameName());
        holder.setText(R.id.tv_hot,String.valueOf(item.getMaxHeat()));

            // Type 0 uses the game icon as avatar and the "实况" badge. Type 2 shows "home VS away"
            // with the "赛事" badge. Any other type shows the nickname and hides the badge.
            if(item.getCustomerLiveType()==0){
                GlideImgManager.loadCircleImage(mContext,item.getGameIcon(),holder.getView(R.id.iv_avatar),R.drawable.ic_default_head);
                holder.setText(R.id.tv_name,item.getNickname());
                holder.setText(R.id.mTvType,"实况");
                holder.setBackgroundRes(R.id.mTvType,R.drawable.bg_game_shikuang);
                holder.setGone(R.id.mTvType,true);
            }else  if(item.getCustomerLiveType()==2) {
                GlideImgManager.loadCircleImage(mContext,item.getAvatar(),holder.getView(R.id.iv_avatar),R.drawable.ic_default_head);
                String titile1 = "";
                String titile2 = "";
                SeriesData seriesData = item.getSeriesData();
                // With no series data both names stay empty and the title reads " VS ".
                if(seriesData!=null){
                    titile1 = item.getSeriesData().getHomeTeamName();
                    titile2 = item.getSeriesData().getAwayTeamName();
                }
                holder.setText(R.id.tv_name,titile1+" VS "+titile2);
                holder.setText(R.id.mTvType,"赛事");
                holder.setBackgroundRes(R.id.mTvType,R.drawable.bg_game_saishi);
                holder.setGone(R.id.mTvType,true);
            }else{
                GlideImgManager.loadCircleImage(mContext,item.getAvatar(),holder.getView(R.id.iv_avatar),R.drawable.ic_default_head);
                holder.setText(R.id.tv_name,item.getNickname());
                holder.setGone(R.id.mTvType,false);                }

        // Runs after the type branch, so a non-zero guide avatar replaces whatever avatar was
        // loaded above.
        if(fragment==null&&item.getGuidicRes()!=0) {
            GlideImgManager.loadCircleImage(mContext,item.getGuidicRes(),holder.getView(R.id.iv_avatar),R.drawable.ic_default_head);
        }
        // Only the value 1 shows the bet icon; every other value hides it.
        if( item.getIsPredictRoom()==1){
            holder.setGone(R.id.iv_bet,true);
        }else{
            holder.setGone(R.id.iv_bet,false);
        }
    }
}
