/*
 * Shows gift and win messages as banner rows in a room's LinearLayout, in arrival order. enqueue
 * adds a message to a bounded queue and calls showNext. showNext inflates rows from the front of
 * the queue until MAX_ROWS are on screen. Each shown row posts a main-thread removal after
 * SHOW_MILLIS; that removal frees its slot and calls showNext again, so waiting banners drain as
 * slots open. The queue, the rows counter and the handler's pending removals are shared state, and
 * clearAll resets all three together.
 */
package com.pridatra.app.tools;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridatra.app.R;
import com.pridatra.app.entity.GiftMsg;
import com.pridatra.app.tools.glide.GlideImgManager;

import java.util.LinkedList;

/** Queues gift and win banners into a room's container: each row stays 3 s, at most 2 at once. */
public class GiftManager {

    private static final long SHOW_MILLIS = 3000;
    private static final int MAX_ROWS = 2;
    // Beyond this many waiting banners the oldest are dropped.
    private static final int MAX_QUEUE = 20;

    private final Context context;
    private final LinearLayout container;
    /**
     * Bound to the main looper, so the delayed removals run on the UI thread; clearAll cancels
     * every pending removal at once with removeCallbacksAndMessages(null).
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<Entry> queue = new LinkedList<>();
    /**
     * Number of banners currently in the container; showNext never lets it exceed MAX_ROWS, and
     * each removal runnable decrements it.
     */
    private int rows;

    public GiftManager(Context context, LinearLayout container) {
        this.context = context;
        this.container = container;
    }

    /** A gift sent in the room: "nickname 送出 giftName xnum". */
    public void showSendGift(GiftMsg msg) {
        enqueue(new Entry(msg, true));
    }

    /** A first win ("name 第N局 赢得 coin 金币") or a win streak ("N人 第N局 共赢得 coin 金币"). */
    public void showGift(GiftMsg msg) {
        enqueue(new Entry(msg, false));
    }

    /** Drops the waiting banners and removes the shown ones. */
    public void cancel() {
        clearAll();
    }

    public void clearAll() {
        // Pending removals are cancelled first; otherwise an old runnable could later decrement
        // rows below the zero set here.
        handler.removeCallbacksAndMessages(null);
        queue.clear();
        rows = 0;
        if (container != null) {
            container.removeAllViews();
        }
    }

    private void enqueue(Entry entry) {
        // A null message has nothing to render, and without a container there is nowhere to add
        // rows, so the entry is dropped rather than queued.
        if (entry.msg == null || container == null) {
            return;
        }
        queue.add(entry);
        // Trimming from the front keeps the newest: with 20 waiting and one more added, the oldest
        // of the 21 is removed.
        while (queue.size() > MAX_QUEUE) {
            queue.removeFirst();
        }
        showNext();
    }

    private void showNext() {
        // Fills only free slots: with rows at 1 and three entries queued, one row is shown and two
        // wait for the next removal.
        while (rows < MAX_ROWS && !queue.isEmpty()) {
            final View row = createRow(queue.removeFirst());
            container.addView(row);
            rows++;
            // Starts fully transparent so the 200 ms fade-in runs from zero.
            row.setAlpha(0f);
            row.animate().alpha(1f).setDuration(200).start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The row is captured per loop iteration, so each runnable removes exactly the
                    // view it was posted for; showNext then refills the freed slot.
                    container.removeView(row);
                    rows--;
                    showNext();
                }
            }, SHOW_MILLIS);
        }
    }

    private View createRow(Entry entry) {
        // Inflated against the container to get its layout params but not attached; showNext adds
        // it.
        View row = LayoutInflater.from(context).inflate(R.layout.tools_gift_banner, container, false);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(CommonUtil.dp2px(context, 17));
        row.setBackground(bg);
        ImageView avatar = row.findViewById(R.id.tools_gift_avatar);
        TextView text = row.findViewById(R.id.tools_gift_text);
        GiftMsg msg = entry.msg;
        GlideImgManager.loadCircleImage(context, msg.getAvatar(), avatar);
        // Gift entries use nickname, giftName and num. Win entries are told apart only by type:
        // TYPE_WIN_STREAK uses the people count, and any other type uses a single name.
        if (entry.gift) {
            text.setText(msg.getNickname() + " 送出 " + msg.getGiftName() + " x" + msg.getNum());
        } else if (msg.getType() == GiftMsg.TYPE_WIN_STREAK) {
            text.setText(msg.getNumberPeople() + "人 " + stage(msg.getStage()) + " 共赢得 " + msg.getCoin() + " 金币");
        } else {
            text.setText(msg.getName() + " " + stage(msg.getStage()) + " 赢得 " + msg.getCoin() + " 金币");
        }
        return row;
    }

    private static String stage(int stage) {
        // Stage 100 is the whole match.
        if (stage == 100) {
            return "全场";
        }
        // numberToCH covers 1..99 and returns an empty string otherwise, in which case the digits
        // are used. So stage 3 becomes 第三局 and stage 120 becomes 第120局.
        String ch = NumberToCH.numberToCH(stage);
        return "第" + (ch.isEmpty() ? String.valueOf(stage) : ch) + "局";
    }

    private static class Entry {
        final GiftMsg msg;
        /**
         * True for a sent gift, false for a win; createRow picks the text format from it.
         */
        final boolean gift;

        Entry(GiftMsg msg, boolean gift) {
            this.msg = msg;
            this.gift = gift;
        }
    }
}
