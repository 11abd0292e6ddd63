/*
 * Builds each chat-room message as one coloured span string, whose shape depends on the message
 * type. Type 0 is a chat line with an optional @-mention, types 1 and 2 are join and like notices,
 * and type -1 is content in its own colour. Any other type gives empty text.
 */
package com.pridatra.app.ui.adapter;

import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatra.app.R;
import com.pridatra.app.entity.RoomMessage;
import com.pridatra.app.tools.ColorUtils;
import com.pridatra.app.tools.Spanny;

import java.util.List;

public class CommentAdapter extends BaseQuickAdapter<RoomMessage, BaseViewHolder> {

    public CommentAdapter(@Nullable List<RoomMessage> data) {
        super(R.layout.item_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomMessage item) {
        Spanny spanny = new Spanny();
        // In a chat message, the sender name and a full-width colon are in the accent colour, and
        // the rest is white.
        if (item.getType() == 0) {
            spanny.append(item.getFromUserName() + "：", new ForegroundColorSpan(ColorUtils.getColor(R.color.color_8EEFFE)));
            // The mention is added only when an at-user id is present. The name shown comes from
            // getAtUserName, and a trailing space separates it from the content.
            if (!TextUtils.isEmpty(item.getAtUserId())) {
                spanny.append("@" + item.getAtUserName()+" ", new ForegroundColorSpan(ColorUtils.getColor(R.color.text_white)));
            }
            spanny.append(item.getContent(), new ForegroundColorSpan(ColorUtils.getColor(R.color.text_white)));
        } else if (item.getType() == 1) {
            // Join and like notices show the sender name in the accent colour, followed by a fixed
            // white phrase. The message content is not used.
            spanny.append(item.getFromUserName() + "  ", new ForegroundColorSpan(ColorUtils.getColor(R.color.color_8EEFFE)));
            spanny.append("加入了", new ForegroundColorSpan(ColorUtils.getColor(R.color.text_white)));
        } else if (item.getType() == 2) {
            spanny.append(item.getFromUserName() + "  ", new ForegroundColorSpan(ColorUtils.getColor(R.color.color_8EEFFE)));
            spanny.append("为主播点赞了", new ForegroundColorSpan(ColorUtils.getColor(R.color.text_white)));
        }else if (item.getType() ==-1){
            // Type -1 shows only the raw content, in a separate light-blue colour, with no sender
            // name.
            spanny.append(item.getContent(), new ForegroundColorSpan(ColorUtils.getColor(R.color.color_A1E4FC)));
        }
        // Unlisted types leave the Spanny empty, so a recycled row is cleared rather than keeping
        // old text.
        helper.setText(R.id.tv_content, spanny);
    }
}
