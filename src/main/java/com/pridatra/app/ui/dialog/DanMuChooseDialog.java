/*
 * A right-side, full-height settings panel for danmu display. At setup it restores the saved
 * choices from SPUtil, highlights the current mode and text size, and writes each change back to
 * SPUtil at once. Mode and opacity changes are also reported to an optional OnDanmuTypeListener.
 * The danmuType and textSizePos fields mirror the current selection, so a tap on the option that
 * is already selected does nothing. The default button resets every preference and its control
 * together.
 */
package com.pridatra.app.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pridatra.app.R;
import com.pridatra.app.base.BaseDialog;
import com.pridatra.app.tools.ColorUtils;
import com.pridatra.app.tools.SPUtil;
import com.pridatra.app.tools.ToastUtils;
import com.pridatra.app.tools.ViewUtils;
import com.suke.widget.SwitchButton;

public class DanMuChooseDialog extends BaseDialog {


    @BindView(R.id.mImgClose)
    ImageView mImgClose;
    @BindView(R.id.mImgTop)
    ImageView mImgTop;
    @BindView(R.id.mImgCenter)
    ImageView mImgCenter;
    @BindView(R.id.mTvClose)
    TextView mTvClose;
    @BindView(R.id.mTvTop)
    TextView mTvTop;
    @BindView(R.id.mTvCenter)
    TextView mTvCenter;
    @BindView(R.id.mImgFull)
    ImageView mImgFull;
    @BindView(R.id.mTvFull)
    TextView mTvFull;


    /**
     * Current text-size index, kept in step with the "danmuPos" preference; initViewAndData
     * replaces this initial 1 with the saved value.
     */
    private int textSizePos = 1;//0:大 1:中 2:小

    //0:关闭 1:顶部 2:中心 3:全屏
    private int danmuType = 2;


    //选择弹幕类型 0:关闭 1:顶部 2:中心 3:全屏
    private void setChooseDanmuTypeListener(ImageView imgView, TextView textView, int type) {
        // The icon and the label of a mode share one listener, so tapping either selects it; the
        // captured type decides which mode that is.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the mode that is already selected returns with no redraw, no save and no
                // callback.
                if (danmuType != type) {
                    danmuType = type;
                    setDanmuType(danmuType);
                    // Choosing close (0) only turns "danmu_switch" off and leaves "danmuType" at
                    // the last visible mode. For example, choosing top (1) and then close keeps
                    // danmuType=1 saved with danmu_switch=false, and initViewAndData then shows
                    // close because the switch wins.
                    if (danmuType != 0) {
                        SPUtil.getInstance().setInt("danmuType", danmuType);
                        SPUtil.getInstance().setBoolean("danmu_switch", true);
                    } else {
                        SPUtil.getInstance().setBoolean("danmu_switch", false);
                    }
                    // The listener is told about the new mode only after the preferences have been
                    // written.
                    if (danmuTypeListener != null) {
                        danmuTypeListener.onDanmuTypeChange(danmuType);
                    }
                }
            }
        };
        imgView.setOnClickListener(onClickListener);
        textView.setOnClickListener(onClickListener);
    }

    //设置弹幕类型 0:关闭 1:顶部 2:中心 3:全屏
    private void setDanmuType(int type) {
        // Exactly one icon gets its _sel drawable and one label the highlight color, while the
        // others return to _nor and white; a value outside 0–3 changes nothing.
        switch (type) {
            case 0:
                mImgClose.setImageResource(R.drawable.ic_danmu_close_sel);
                mImgTop.setImageResource(R.drawable.ic_danmu_top_nor);
                mImgCenter.setImageResource(R.drawable.ic_danmu_center_nor);
                mImgFull.setImageResource(R.drawable.ic_danmu_full_nor);
                mTvClose.setTextColor(ColorUtils.getColor(R.color.color_FFA902));
                mTvTop.setTextColor(ColorUtils.getColor(R.color.white));
                mTvCenter.setTextColor(ColorUtils.getColor(R.color.white));
                mTvFull.setTextColor(ColorUtils.getColor(R.color.white));
                break;
            case 1:
                mImgClose.setImageResource(R.drawable.ic_danmu_close_nor);
                mImgTop.setImageResource(R.drawable.ic_danmu_top_sel);
                mImgCenter.setImageResource(R.drawable.ic_danmu_center_nor);
                mImgFull.setImageResource(R.drawable.ic_danmu_full_nor);
                mTvClose.setTextColor(ColorUtils.getColor(R.color.white));
                mTvTop.setTextColor(ColorUtils.getColor(R.color.color_FFA902));
                mTvCenter.setTextColor(ColorUtils.getColor(R.color.white));
                mTvFull.setTextColor(ColorUtils.getColor(R.color.white));

                break;
            case 2:
                mImgClose.setImageResource(R.drawable.ic_danmu_close_nor);
                mImgTop.setImageResource(R.drawable.ic_danmu_top_nor);
                mImgCenter.setImageResource(R.drawable.ic_danmu_center_sel);
                mImgFull.setImageResource(R.drawable.ic_danmu_full_nor);
                mTvClose.setTextColor(ColorUtils.getColor(R.color.white));
                mTvTop.setTextColor(ColorUtils.getColor(R.color.white));
                mTvCenter.setTextColor(ColorUtils.getColor(R.color.color_FFA902));
                mTvFull.setTextColor(ColorUtils.getColor(R.color.white));
                break;
            case 3:
                mImgClose.setImageResource(R.drawable.ic_danmu_close_nor);
                mImgTop.setImageResource(R.drawable.ic_danmu_top_nor);
                mImgCenter.setImageResource(R.drawable.ic_danmu_center_nor);
                mImgFull.setImageResource(R.drawable.ic_danmu_full_sel);
                mTvClose.setTextColor(ColorUtils.getColor(R.color.white));
                mTvTop.setTextColor(ColorUtils.getColor(R.color.white));
                mTvCenter.setTextColor(ColorUtils.getColor(R.color.white));
                mTvFull.setTextColor(ColorUtils.getColor(R.color.color_FFA902));
                break;
        }
    }

    /**
     * The same guard as for the mode applies: a new size is saved under "danmuPos" but is not
     * reported to the listener.
     */
    private void setOnTextSizeChooseListener(TextView textView, int pos) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textSizePos != pos) {
                    textSizePos = pos;
                    setTextChecked(pos);
                    SPUtil.getInstance().setInt("danmuPos", pos);
                }
            }
        });
    }

    /**
     * Highlights the label for pos (0 big, 1 middle, 2 small) and whitens the other two; any other
     * value leaves the colors as they are.
     */
    private void setTextChecked(int pos) {
        switch (pos) {
            case 0:
                mTvBig.setTextColor(ColorUtils.getColor(R.color.color_FFA902));
                mTvMiddle.setTextColor(ColorUtils.getColor(R.color.white));
                mTvSmall.setTextColor(ColorUtils.getColor(R.color.white));
                break;
            case 1:
                mTvBig.setTextColor(ColorUtils.getColor(R.color.white));
                mTvMiddle.setTextColor(ColorUtils.getColor(R.color.color_FFA902));
                mTvSmall.setTextColor(ColorUtils.getColor(R.color.white));
                break;
            case 2:
                mTvBig.setTextColor(ColorUtils.getColor(R.color.white));
                mTvMiddle.setTextColor(ColorUtils.getColor(R.color.white));
                mTvSmall.setTextColor(ColorUtils.getColor(R.color.color_FFA902));
                break;
        }
    }

    /**
     * Optional callback; every use is null-checked, so the dialog works without one.
     */
    OnDanmuTypeListener danmuTypeListener;

    @BindView(R.id.mTvBig)
    TextView mTvBig;
    @BindView(R.id.mTvMiddle)
    TextView mTvMiddle;
    @BindView(R.id.mTvSmall)
    TextView mTvSmall;
    @BindView(R.id.mTvDefault)
    TextView mTvDefault;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.mTvProgress)
    TextView mTvProgress;
    @BindView(R.id.switch_button)
    SwitchButton switch_button;


    @Override
    public int getLayout() {
        return R.layout.dialog_danmu_choose;
    }

    @Override
    public int getTheme() {
        return R.style.dialog_bottom;
    }

    @Override
    public void initViewAndData() {
        // Styles the window as a panel anchored on the right: no dimming behind it, full height, a
        // width from dp_375, and the Dialog_right animation.
        Window window = getDialog().getWindow();
        window.setDimAmount(0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.RIGHT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewUtils.getDimension(R.dimen.dp_375);
        window.setAttributes(params);
        window.setWindowAnimations(R.style.Dialog_right);

        // Opacity is stored as a percent, 85 by default, and shown as text such as "85%".
        int alpha = SPUtil.getInstance().getInt("danmuAlpha", 85);
        seekBar.setProgress(alpha);
        mTvProgress.setText(alpha + "%");
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every progress change, including the reset's setProgress(85), so each
                // step is saved and reported.
                SPUtil.getInstance().setInt("danmuAlpha", progress);
                mTvProgress.setText(progress + "%");
                if (danmuTypeListener != null) {
                    // The listener receives a fraction, so progress 85 becomes 0.85f.
                    danmuTypeListener.onAlphaChanged(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // The gift switch lives only in preferences and is never reported to the listener.
        boolean sendGift = SPUtil.getInstance().getBoolean("sendGift", true);
        // The checked state is set before the listener is attached, so restoring it does not
        // rewrite the preference.
        switch_button.setChecked(sendGift);
        switch_button.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SPUtil.getInstance().setBoolean("sendGift", isChecked);
            }
        });

        // The saved size is restored before the clicks are wired, so the repeat-tap guard compares
        // against the saved index.
        textSizePos = SPUtil.getInstance().getInt("danmuPos", 1);
        setTextChecked(textSizePos);

        // These indices must match the cases in setTextChecked.
        setOnTextSizeChooseListener(mTvBig, 0);
        setOnTextSizeChooseListener(mTvMiddle, 1);
        setOnTextSizeChooseListener(mTvSmall, 2);


        // Both preferences default so that a first run shows center, but a stored false
        // "danmu_switch" overrides the saved mode and shows close.
        danmuType = SPUtil.getInstance().getInt("danmuType", 2);
        if (!SPUtil.getInstance().getBoolean("danmu_switch", true)) {
            danmuType = 0;
        }
        setDanmuType(danmuType);
        // These mode numbers must match the cases in setDanmuType and the checks in the click
        // listener.
        setChooseDanmuTypeListener(mImgClose, mTvClose, 0);
        setChooseDanmuTypeListener(mImgTop, mTvTop, 1);
        setChooseDanmuTypeListener(mImgCenter, mTvCenter, 2);
        setChooseDanmuTypeListener(mImgFull, mTvFull, 3);


    }

    /**
     * Implemented by the host to react to mode changes (0–3) and to opacity changes given as a 0–1
     * fraction.
     */
    public interface OnDanmuTypeListener {
        void onDanmuTypeChange(int type);

        void onAlphaChanged(float alpha);
    }


    @OnClick({R.id.mTvDefault})
    public void onViewClicked(View view) {
        // Only mTvDefault is bound to this method, and this check keeps any other id from
        // triggering a reset.
        if (view.getId() == R.id.mTvDefault) {

            // Each preference is reset together with its control: mode center (2), middle size
            // (1), 85% opacity, and the gift switch on.
            SPUtil.getInstance().setBoolean("danmu_switch", true);
            SPUtil.getInstance().setInt("danmuType", 2);
            danmuType = 2;
            setDanmuType(danmuType);
            SPUtil.getInstance().setInt("danmuPos", 1);
            textSizePos = 1;
            setTextChecked(textSizePos);
            SPUtil.getInstance().setInt("danmuAlpha", 85);
            // When the bar was not already at 85, this also fires the seek bar listener, which
            // saves and reports the opacity.
            seekBar.setProgress(85);
            mTvProgress.setText("85%");
            SPUtil.getInstance().setBoolean("sendGift", true);
            switch_button.setChecked(true);
            // Only the mode is reported explicitly; the opacity reaches the listener through the
            // seek bar callback when it changed.
            if (danmuTypeListener != null) {
                danmuTypeListener.onDanmuTypeChange(danmuType);
            }
            ToastUtils.show("已恢复默认设置");
        }
    }

    /**
     * The callbacks read this field at event time, so the listener may be set before or after the
     * dialog is shown.
     */
    public void setOnDanmuTypeListener(OnDanmuTypeListener listener) {
        this.danmuTypeListener = listener;
    }
}
